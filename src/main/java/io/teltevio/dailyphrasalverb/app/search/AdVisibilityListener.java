/*
 * Shows an ad view as VISIBLE once its ad has loaded; ImportedListFragment attaches one to its
 * banner before calling loadAd.
 */
package io.teltevio.dailyphrasalverb.app.search;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

class AdVisibilityListener extends AdListener {
    final ImportedListFragment fragment;
    final AdView adView;

    AdVisibilityListener(ImportedListFragment importedListFragment, AdView adView) {
        fragment = importedListFragment;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        adView.setVisibility(View.VISIBLE);
    }
}
