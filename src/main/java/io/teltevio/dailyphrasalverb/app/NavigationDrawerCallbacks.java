package io.teltevio.dailyphrasalverb.app;

import io.teltevio.dailyphrasalverb.app.data.VerbList;

/**
 * Callbacks for selections in the navigation drawer.
 */
public interface NavigationDrawerCallbacks {
    /**
     * Called with the position of a selected item.
     */
    void onPositionSelected(int position);

    /**
     * Called when a personal list is selected.
     *
     * @param verb The selected list.
     */
    void onPhrasalVerbSelected(VerbList verb);
}
