// Stand-in for the Facebook Audience Network SDK (not rebuilt here): why no ad was loaded.
package com.facebook.ads;

public class AdError {

    public final String message;

    public AdError(String message) {
        this.message = message;
    }
}
