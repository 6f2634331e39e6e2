package com.todddavies.components.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ProgressWheel library's view: no registry reachable here serves it. A plain
 * view that layouts can hold; it draws no wheel.
 */
public class ProgressWheel extends View {
    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startSpinning() {
    }

    public void stopSpinning() {
    }

    /**
     * Ignored here, unlike the library, which times its spin with this delay.
     */
    public void setDelayMillis(int delayMillis) {
    }
}
