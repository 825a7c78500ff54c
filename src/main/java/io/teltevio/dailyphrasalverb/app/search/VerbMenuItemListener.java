/*
 * Routes a verb popup menu click to the adapter's VerbListActions listener: dictionary, add to
 * list, or remove from the adapter's list. Handled items return true and others return false.
 */
package io.teltevio.dailyphrasalverb.app.search;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import io.teltevio.dailyphrasalverb.app.R;
import io.teltevio.dailyphrasalverb.app.data.PhrasalVerb;

class VerbMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final VerbListAdapter adapter;
    final PhrasalVerb verb;

    VerbMenuItemListener(VerbListAdapter adapter, PhrasalVerb verb) {
        this.adapter = adapter;
        this.verb = verb;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_dictionary) {
            adapter.listener.onOpenDictionary(verb);
        } else if (itemId == R.id.action_remove_from_list) {
            // The adapter removes the verb and refreshes its rows before the listener hears of the
            // removal.
            adapter.removeFromList(verb, adapter.list);
            adapter.listener.onRemoveFromList(verb, adapter.list);
        } else if (itemId == R.id.action_add_to_list) {
            adapter.listener.onAddToList(verb);
        } else {
            return false;
        }
        return true;
    }
}
