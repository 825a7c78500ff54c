// Stand-in for the ad service's listener; the ad service is not rebuilt here (see README).
package com.google.android.gms.ads;

/** Base of the app's ad listeners. */
public class AdListener {

    /** The ad-loaded callback. */
    public void onAdLoaded() {
    }
}
