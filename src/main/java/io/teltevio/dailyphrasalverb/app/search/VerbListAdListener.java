/*
 * Shows the ad view as VISIBLE once its ad loads; VerbListFragment attaches one to its banner
 * before calling loadAd.
 */
package io.teltevio.dailyphrasalverb.app.search;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

class VerbListAdListener extends AdListener
{
    final VerbListFragment fragment;
    final AdView adView;

    VerbListAdListener(VerbListFragment fragment, AdView adView) {
        this.fragment = fragment;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        adView.setVisibility(View.VISIBLE);
    }
}
