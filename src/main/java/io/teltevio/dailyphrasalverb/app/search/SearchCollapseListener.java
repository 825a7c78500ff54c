/*
 * Resets the list filter when the search menu item collapses, by giving the owner's adapter an
 * empty query if the adapter exists. Both callbacks return true, so the item is allowed to expand
 * and collapse.
 */
package io.teltevio.dailyphrasalverb.app.search;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

class SearchCollapseListener implements MenuItemCompat.OnActionExpandListener
{
    final VerbListFragment owner;

    SearchCollapseListener(VerbListFragment verbListFragment)
    {
        owner = verbListFragment;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item)
    {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item)
    {
        if (owner.adapter != null)
            owner.adapter.applyFilter("");
        return true;
    }
}
