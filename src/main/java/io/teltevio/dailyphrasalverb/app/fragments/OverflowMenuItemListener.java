/*
 * Sends the popup's dictionary and add-to-list items to the activity callbacks of the fragment,
 * passing the verb that page shows.
 */
package io.teltevio.dailyphrasalverb.app.fragments;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import io.teltevio.dailyphrasalverb.app.R;

class OverflowMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final PhrasalVerbFragment fragment;

    /**
     * Handles the click event on a popup menu item.
     */
    OverflowMenuItemListener(PhrasalVerbFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();

        boolean result = true;

        if (id == R.id.action_dictionary) {
            fragment.callbacks.onOpenDictionary(fragment.verb);
        } else if (id == R.id.action_add_to_list) {
            fragment.callbacks.onAddToList(fragment.verb);
        } else
            result = false;
        // Any other item gives false, marking it as not handled.
        return result;
    }
}
