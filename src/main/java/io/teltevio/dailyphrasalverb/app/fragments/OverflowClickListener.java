/*
 * Passes a click on a verb page's overflow button to that fragment, which opens its popup anchored
 * on the clicked view.
 */
package io.teltevio.dailyphrasalverb.app.fragments;

import android.view.View;

class OverflowClickListener implements View.OnClickListener {
    final PhrasalVerbFragment fragment;

    /**
     * Makes the overflow menu visible when it's clicked.
     */
    OverflowClickListener(PhrasalVerbFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showOverflowMenu(v);
    }
}
