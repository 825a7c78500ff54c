/*
 * Handles clicks in an imported verb's popup menu. The dictionary item passes the bound verb to
 * the adapter's listener and counts as handled; any other item returns false and is left
 * unhandled.
 */
package io.teltevio.dailyphrasalverb.app.search;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import io.teltevio.dailyphrasalverb.app.R;
import io.teltevio.dailyphrasalverb.app.data.PhrasalVerb;

class ImportedVerbMenuListener implements PopupMenu.OnMenuItemClickListener {
    final ImportedVerbAdapter adapter;
    final PhrasalVerb verb;

    ImportedVerbMenuListener(ImportedVerbAdapter adapter, PhrasalVerb verb) {
        this.adapter = adapter;
        this.verb = verb;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_dictionary) {
            adapter.listener.onDictionaryRequested(verb);
            return true;
        }
        else {
            return false;
        }
    }
}
