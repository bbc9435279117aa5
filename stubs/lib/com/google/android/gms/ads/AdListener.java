// Stand-in for Google Mobile Ads (play-services-ads 19, not served by Maven): the interstitial's callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
