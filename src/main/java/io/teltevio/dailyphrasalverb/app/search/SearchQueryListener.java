/*
 * Passes search text to the owner's adapter filter, both on each text change and on submit. The
 * null check skips filtering until an adapter is set. Returning false keeps the SearchView's
 * default handling.
 */
package io.teltevio.dailyphrasalverb.app.search;

import android.support.v7.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener
{
    final VerbListFragment owner;

    SearchQueryListener(VerbListFragment verbListFragment)
    {
        owner = verbListFragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        if (owner.adapter != null)
        {
            owner.adapter.applyFilter(query);
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        if (owner.adapter != null)
        {
            owner.adapter.applyFilter(newText);
        }
        return false;
    }
}
