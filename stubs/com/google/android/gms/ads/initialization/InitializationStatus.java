package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads' InitializationStatus (an ad service, not rebuilt): the app only
 * receives it.
 */
public interface InitializationStatus {
}
