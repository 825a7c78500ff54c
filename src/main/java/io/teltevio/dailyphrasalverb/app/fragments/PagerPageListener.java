package io.teltevio.dailyphrasalverb.app.fragments;

import android.support.v4.view.ViewPager;

import io.teltevio.dailyphrasalverb.app.PhrasalsApplication;
import io.teltevio.dailyphrasalverb.app.R;

/**
 * Keeps the pager on page 0 so that forward swipes never run out. Each swipe that settles on page
 * 1 advances the verb, reloads both pages and jumps back.
 */
class PagerPageListener implements ViewPager.OnPageChangeListener {
    final PhrasalVerbPagerFragment fragment;

    /**
     * Handle page changes in order to simulate paging infinitely on the first page.
     */
    PagerPageListener(PhrasalVerbPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // This waits for the scroll to go idle so the jump back happens after the swipe animation
        // has finished.
        if (state == ViewPager.SCROLL_STATE_IDLE && fragment.pager.getCurrentItem() == 1) {
            // The verb advances before both pages reload, so they read the new current and next
            // verbs. The lookups rely on pages tagged android:switcher:<pager id>:<position>.
            PhrasalsApplication.updatePhrasalVerbs(fragment.getActivity());
            ((PhrasalVerbFragment) fragment.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + 1)).loadVerb();
            ((PhrasalVerbFragment) fragment.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + 0)).loadVerb();
            //We return to the first page without triggering any change in the phrasal verb to be shown.
            fragment.pager.setCurrentItem(0, false);
        }
    }
}
