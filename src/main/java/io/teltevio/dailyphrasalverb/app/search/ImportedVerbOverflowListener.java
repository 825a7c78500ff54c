/*
 * Click listener for a card's overflow button; it has the adapter open the popup menu, anchored on
 * the button, for the card's verb.
 */
package io.teltevio.dailyphrasalverb.app.search;

import android.view.View;

import io.teltevio.dailyphrasalverb.app.data.PhrasalVerb;

class ImportedVerbOverflowListener implements View.OnClickListener {
    final ImportedVerbAdapter adapter;
    final PhrasalVerb verb;

    ImportedVerbOverflowListener(ImportedVerbAdapter adapter, PhrasalVerb verb) {
        this.adapter = adapter;
        this.verb = verb;
    }

    @Override
    public void onClick(View v) {
        adapter.showOverflowMenu(v, verb);
    }
}
