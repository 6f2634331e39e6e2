/*
 * Holds one process-wide interstitial ad in a static field: load creates it for an activity and
 * starts loading it, show displays it only when it is ready, and destroy releases it. Callers must
 * run load before show. Otherwise show returns false, and the caller moves on by itself. After a
 * shown ad is dismissed, its listener reloads the ad and finishes the activity that was passed to
 * show.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;

public class InterstitialAdHelper {

    /**
     * Null until load runs, which is why destroy and show both check it for null.
     */
    static InterstitialAd interstitialAd;

    public static void load(Activity activity) {
        interstitialAd = new InterstitialAd(activity, activity.getResources().getString(R.string.facebook_interstitial_id));
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().build());
    }

    public static void destroy() {
        if (interstitialAd != null)
            interstitialAd.destroy();
    }

    public static boolean show(Activity activity) {

        // All three checks must hold, so a call made before load, while loading, or after
        // invalidation returns false.
        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()){

            interstitialAd.show();

            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    interstitialAd.loadAd();
                    activity.finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {


                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            return true;

        }else{
            return false;
        }


    }
}
