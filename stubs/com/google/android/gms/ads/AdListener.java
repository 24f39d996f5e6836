// Stand-in for the Google Mobile Ads SDK (not rebuilt here): the ad callbacks the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
