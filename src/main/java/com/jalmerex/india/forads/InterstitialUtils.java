/*
 * Singleton wrapper around an AdMob interstitial that follows the same flow as the Audience
 * Network helper. init reads the ad unit id from preferences, attaches a listener and starts
 * loading. showInterstitialAd shows a loaded ad or calls the caller's listener at once, and
 * closing an ad reports to that listener and loads the next one. A failed load is retried once,
 * and showing an ad restores that retry.
 */
package com.jalmerex.india.forads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialUtils {
        private static InterstitialUtils sharedInstance;
        private InterstitialAd interstitialAd;
        private AdCloseListener adCloseListner;
        /**
         * Guards the single automatic retry after a failed load; reset in showInterstitialAd.
         */
        private boolean isReloaded = false;

    SharedPrefernceUtility utility;

        // Static method to provide global access to the instance
        public static InterstitialUtils getSharedInstance() {
            if (sharedInstance == null) {
                sharedInstance = new InterstitialUtils();
            }
            return sharedInstance;
        }

        public void init(Context activity) {
            utility = new SharedPrefernceUtility(activity);
            interstitialAd = new InterstitialAd(activity);
            // The ad unit id must be saved in preferences before init runs.
            interstitialAd.setAdUnitId(utility.getintertialid());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.e("interstitialAd", "is onAdClosed");
                    if (adCloseListner != null) {
                        // Notifies the listener stored by the most recent successful show call.
                        adCloseListner.onAdClosed();
                    }
                    loadInterstitialAd();
                }

                @Override
                public void onAdLoaded() {
                    Log.e("interstitialAd", "is onAdLoaded");
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.e("interstitialAd", "is onAdFailedToLoad");
                    // After one retry a second consecutive failure stops loading until the next
                    // show resets the flag.
                    if (!isReloaded) {
                        isReloaded = true;
                        loadInterstitialAd();
                        Log.e("interstitialAd", "false one time load");
                    } else {
                        Log.e("interstitialAd", "true no more load");
                    }
                }
            });
            // Starts the first request; afterwards loads are triggered by close and failure
            // callbacks.
            loadInterstitialAd();
        }


        /**
         * Displays admob interstitialAd ads
         *
         * @param adCloseListner1 Listener which will be called when ads is closed
         */
        public void showInterstitialAd(AdCloseListener adCloseListner1) {
            if (canShowInterstitialAd()) {
                // Showing restores the retry allowance for the next load cycle.
                isReloaded = false;
                adCloseListner = adCloseListner1;
                interstitialAd.show();
            } else {
                // No ad ready, so the caller's listener runs now instead of after an ad closes.
                adCloseListner1.onAdClosed();
            }
        }

        public boolean canShowInterstitialAd() {
            return interstitialAd != null && interstitialAd.isLoaded();
        }

        public void loadInterstitialAd() {
            // Skips the request while one is in flight or an ad is already waiting, so calls from
            // init, close and failure never stack requests. It does nothing before init has
            // created the ad.
            if (interstitialAd != null && !interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                final AdRequest request = new AdRequest.Builder().build();
                interstitialAd.loadAd(request);
                Log.e("interstitialAd", "is loding");
            }
        }

        public interface AdCloseListener {
            void onAdClosed();
        }

    }
