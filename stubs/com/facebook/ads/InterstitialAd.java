// Stand-in for the Facebook Audience Network SDK (not rebuilt here): an interstitial that never
// loads an ad and reports that to its listener.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError("No ad service"));
        }
    }

    public void show() {
    }
}
