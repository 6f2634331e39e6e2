package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' FullScreenContentCallback (an ad service, not rebuilt). No ad is
 * ever shown, so it is never called.
 */
public abstract class FullScreenContentCallback {
    /**
     * Only the dismiss hook exists here; the SDK class has more callbacks.
     */
    public void onAdDismissedFullScreenContent() {
    }
}
