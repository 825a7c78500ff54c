package io.teltevio.dailyphrasalverb.app.search;

import android.support.v7.widget.SearchView;

class SearchCloseListener implements SearchView.OnCloseListener
{
    final VerbListFragment owner;

    SearchCloseListener(VerbListFragment verbListFragment)
    {
        owner = verbListFragment;
    }

    @Override
    public boolean onClose()
    {
        if (owner.adapter != null)
        {
            // Closing clears the filter with an empty query, as collapsing does. False keeps the
            // default close behaviour.
            owner.adapter.applyFilter("");
        }
        return false;
    }
}
