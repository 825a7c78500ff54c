package io.teltevio.dailyphrasalverb.app;

import io.teltevio.dailyphrasalverb.app.data.VerbList;

/**
 * Callbacks for selections in the navigation drawer.
 */
public interface NavigationDrawerCallbacks {
    /**
     * Called with the action id of a selected fixed item.
     */
    void onActionSelected(int actionId);

    /**
     * Called when a personal list is selected.
     *
     * @param verbList The selected list.
     */
    void onVerbListSelected(VerbList verbList);
}
