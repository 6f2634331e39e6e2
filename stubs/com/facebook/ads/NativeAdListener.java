package com.facebook.ads;

/**
 * Stand-in for Meta Audience Network's NativeAdListener (an ad service, not rebuilt). The stand-in
 * NativeAd only ever calls onError.
 */
public interface NativeAdListener {
    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
