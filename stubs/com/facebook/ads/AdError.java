package com.facebook.ads;

/**
 * Stand-in for Meta Audience Network's AdError (an ad service, not rebuilt). The stand-in ads
 * never fill, so NO_FILL is the only error they report.
 */
public class AdError {
    /**
     * This error carries no code or message, unlike the SDK's AdError.
     */
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
