/*
 * Runnable that brings the fragment's drawer toggle indicator back in line with the drawer's
 * current open or closed state.
 */
package io.teltevio.dailyphrasalverb.app;

class DrawerSyncRunnable implements Runnable {

    final NavigationDrawerFragment fragment;

    DrawerSyncRunnable(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.drawerToggle.syncState();
    }
}
