/*
 * Forwards each tap on a drawer list row to the navigation drawer fragment, passing only the row
 * position so the fragment decides what that row does.
 */
package io.teltevio.dailyphrasalverb.app;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    final NavigationDrawerFragment drawerFragment;

    DrawerItemClickListener(NavigationDrawerFragment drawerFragment) {
        this.drawerFragment = drawerFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        drawerFragment.selectItem(position);
    }

}
