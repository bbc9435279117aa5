/*
 * Singleton wrapper around an Audience Network interstitial whose placement id is read from
 * SharedPrefernceUtility. init must run first: it creates the ad, attaches the listener and starts
 * the first load. showInterstitialAd either shows a ready ad and keeps the caller's listener until
 * dismissal, or calls that listener at once so the caller never waits. A dismissal starts the next
 * load. A load error causes at most one automatic retry, and the allowance for that retry is
 * restored whenever an ad is shown.
 */
package com.jalmerex.india.forads;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FbInterstitialUtils {
    /**
     * Created by the first getSharedInstance call and returned unchanged afterwards.
     */
    private static FbInterstitialUtils sharedInstance;
    private InterstitialAd interstitialAd;
    private AdCloseListener adCloseListner;
    /**
     * Set after the single automatic retry on a load error; only a successful show in
     * showInterstitialAd resets it.
     */
    private boolean isReloaded = false;
    SharedPrefernceUtility utility;
    String TAG="FbInterAds";

    // Static method to provide global access to the instance
    public static FbInterstitialUtils getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new FbInterstitialUtils();
        }
        return sharedInstance;
    }

    public void init(Context context) {
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
        utility = new SharedPrefernceUtility(context);
        // Initialize the InterstitialAd object
        interstitialAd = new InterstitialAd(context, utility.getFBintertialid());

        // Add a listener to the interstitial ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                if ( adCloseListner!=null) {
                    // The caller is told first so its next step runs, then loading of the
                    // following ad begins.
                    adCloseListner.onInterstitialDismissed();
                }
                loadInterstitialAd();
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // First error since the last show retries once; a second error only logs, so
                // failures cannot loop.
                if (!isReloaded){
                    isReloaded=true;
                    loadInterstitialAd();
                    Log.e("interstitialAd","false one time load");
                }
                else {
                    Log.e("interstitialAd","true no more load");
                }
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }


    public void showInterstitialAd(AdCloseListener adCloseListner1) {
        if(interstitialAd!=null) {
            if (interstitialAd.isAdLoaded()) {
                // A loaded but invalidated ad is never shown: a reload starts and the caller
                // continues immediately.
                if (interstitialAd.isAdInvalidated()) {
                    loadInterstitialAd();
                    adCloseListner1.onInterstitialDismissed();
                } else {
                    isReloaded = false;
                    // Stored so the dismissal callback can notify this caller; each show replaces
                    // it.
                    adCloseListner = adCloseListner1;
                    interstitialAd.show();
                }
            }else {
                // No loaded ad, so the listener runs now; callers can always put their follow-up
                // step in it.
                adCloseListner1.onInterstitialDismissed();
            }
        }else {
            adCloseListner1.onInterstitialDismissed();
        }
    }

    public boolean canShowInterstitialAd(){
        // Checks only that an ad is loaded, not whether it has been invalidated as
        // showInterstitialAd does.
        return interstitialAd!=null && interstitialAd.isAdLoaded();
    }
    public void loadInterstitialAd() {
        // Requires init to have run, since interstitialAd is only created there.
        interstitialAd.loadAd();
    }


    /**
     * Releases the ad only if init created one.
     */
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    public interface AdCloseListener{
        void onInterstitialDismissed();
    }
}
