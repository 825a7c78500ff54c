/*
 * Overflow-button click listener; it has the adapter open the popup menu, anchored on the button,
 * for the card's verb.
 */
package io.teltevio.dailyphrasalverb.app.search;

import android.view.View;

import io.teltevio.dailyphrasalverb.app.data.PhrasalVerb;

class VerbOverflowListener implements View.OnClickListener {
    final VerbListAdapter adapter;
    final PhrasalVerb verb;

    VerbOverflowListener(VerbListAdapter adapter, PhrasalVerb verb) {
        this.adapter = adapter;
        this.verb = verb;
    }

    @Override
    public void onClick(View v) {
        adapter.showOverflowMenu(v, verb);
    }
}
