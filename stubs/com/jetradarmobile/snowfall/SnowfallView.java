package com.jetradarmobile.snowfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the android-snowfall library's SnowfallView: no registry reachable here serves it.
 * A plain view that layouts can hold; it draws no snowflakes.
 */
public class SnowfallView extends View {
    public SnowfallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both calls do nothing here; the library's view animates flakes.
     */
    public void restartFalling() {
    }

    public void stopFalling() {
    }
}
