/*
 * Feeds the daily pager two pages, each a PhrasalVerbFragment built from its position, and keeps
 * the PhrasalVerbPagerFragment it was made for in a field.
 */
package io.teltevio.dailyphrasalverb.app.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Two pages: page 0 shows today's verb and page 1 the next one. The default item ids keep the
 * page tags android:switcher:<pager id>:<position>, by which PagerPageListener finds the pages.
 */
class PhrasalVerbPagerAdapter extends FragmentPagerAdapter {
    final PhrasalVerbPagerFragment fragment;

    PhrasalVerbPagerAdapter(PhrasalVerbPagerFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its manager holds no page under that tag, so
        // each position is built once and then reused.
        return PhrasalVerbFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
