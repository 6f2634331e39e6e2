package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Meta Audience Network's SDK entry point (an ad service, not rebuilt): there is
 * nothing to start.
 */
public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
