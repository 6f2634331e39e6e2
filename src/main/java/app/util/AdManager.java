/*
 * Keeps a single interstitial in a static field. loadInterstitial fills the field asynchronously
 * and clears it on failure, and showInterstitial takes the ad out before showing it, so the same
 * ad is never shown twice. The dismissal callback navigates and starts the next load, so
 * loadInterstitial must be called once before the first show.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Holds one loaded interstitial; showing it uses it up and loads the next.
 */
public class AdManager {
    // A placeholder unit: the ads stand-in reaches no server.
    private static final String INTERSTITIAL_ID = "interstitial-placeholder";
    private static InterstitialAd interstitialAd;

    public static void loadInterstitial(Activity activity) {
        InterstitialAd.load(activity, INTERSTITIAL_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                interstitialAd = null;
            }
        });
    }

    /**
     * Returns false when no ad is loaded, and the caller opens target itself. Otherwise shows the
     * ad and, once it is closed, opens target and finishes the caller if finishCaller is set.
     */
    public static boolean showInterstitial(final Activity activity, final Class<?> target, final boolean finishCaller) {
        if (interstitialAd == null) {
            return false;
        }
        InterstitialAd ad = interstitialAd;
        // Clearing the field before show means a second call while this ad is up returns false
        // instead of reusing the ad.
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                activity.startActivity(new Intent(activity, target));
                if (finishCaller) {
                    activity.finish();
                }
                // Loading again here refills the field for the next showInterstitial call.
                loadInterstitial(activity);
            }
        });
        ad.show(activity);
        return true;
    }
}
