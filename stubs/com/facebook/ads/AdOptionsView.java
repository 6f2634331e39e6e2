package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Meta Audience Network's AdOptionsView (an ad service, not rebuilt): a plain empty
 * view. The app builds one only for a loaded ad, which the stand-in never delivers.
 */
public class AdOptionsView extends View {
    /**
     * Ignores both ad arguments and draws nothing, unlike the SDK's AdChoices view.
     */
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
