package io.teltevio.dailyphrasalverb.app.fragments;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Listener for the AdView in the fragment. It makes the AdView visible from its callback.
 */
class AdLoadedListener extends AdListener {
    final PhrasalVerbPagerFragment fragment;

    final AdView adView;

    AdLoadedListener(PhrasalVerbPagerFragment fragment, AdView adView) {
        this.fragment = fragment;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // This is the only place the banner is made visible. Until this callback runs it keeps the
        // visibility the layout gives it.
        adView.setVisibility(View.VISIBLE);
    }
}
