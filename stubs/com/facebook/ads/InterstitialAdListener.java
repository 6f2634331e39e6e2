package com.facebook.ads;

/**
 * Stand-in for Meta Audience Network's InterstitialAdListener (an ad service, not rebuilt). The
 * stand-in InterstitialAd only ever calls onError.
 */
public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
