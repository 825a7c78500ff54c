// Stand-in for the ad service's request; the ad service is not rebuilt here (see README).
package com.google.android.gms.ads;

/** An ad request; it carries nothing. */
public class AdRequest {

    public static class Builder {
        /**
         * Unlike this stub, the real builder offers targeting setters.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
