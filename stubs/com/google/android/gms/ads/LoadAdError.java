package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' LoadAdError (an ad service, not rebuilt): the stand-in
 * interstitial passes one to every load, since it never fills.
 */
public class LoadAdError {
}
