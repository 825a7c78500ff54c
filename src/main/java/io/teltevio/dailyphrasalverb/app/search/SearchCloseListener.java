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
            // Closing passes null, whereas collapsing passes an empty string. False keeps the
            // default close behaviour.
            owner.adapter.applyFilter(null);
        }
        return false;
    }
}
