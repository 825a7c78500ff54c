/*
 * Action-bar drawer toggle that rebuilds the host activity's options menu whenever the drawer
 * opens or closes, and on the first opening records in default shared preferences that the user
 * has opened the drawer. Both callbacks call the superclass first, then stop early if the fragment
 * is no longer attached.
 */
package io.teltevio.dailyphrasalverb.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {
    final NavigationDrawerFragment drawerFragment;

    DrawerToggle(NavigationDrawerFragment drawerFragment, Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.drawerFragment = drawerFragment;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // A detached fragment has no activity to refresh, so the menu rebuild is skipped.
        if (!drawerFragment.isAdded()) {
            return;
        }

        drawerFragment.getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        if (!drawerFragment.isAdded()) {
            return;
        }

        // Only the first opening writes the preference; later openings find the field already true
        // and skip the write.
        if (!drawerFragment.userLearnedDrawer) {
            drawerFragment.userLearnedDrawer = true;
            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(drawerFragment.getActivity());
            sp.edit().putBoolean(NavigationDrawerFragment.PREF_USER_LEARNED_DRAWER, true).apply();
        }

        drawerFragment.getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
    }
}
