package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Meta Audience Network's MediaView (an ad service, not rebuilt): a plain view that
 * the native ad layout can hold; no media is ever shown.
 */
public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
