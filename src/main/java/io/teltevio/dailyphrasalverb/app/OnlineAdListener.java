/*
 * Ad listener that makes the given ad view visible once an ad finishes loading, after running the
 * superclass callback.
 */
package io.teltevio.dailyphrasalverb.app;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

class OnlineAdListener extends AdListener {
    final OnlineDictionaryActivity activity;
    final AdView adView;

    OnlineAdListener(OnlineDictionaryActivity activity, AdView adView) {
        this.activity = activity;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        adView.setVisibility(View.VISIBLE);
    }
}
