package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Meta Audience Network's NativeAdLayout (an ad service, not rebuilt): a plain
 * FrameLayout that layouts can hold; no ad is ever placed in it.
 */
public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
