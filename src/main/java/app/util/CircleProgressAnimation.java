/*
 * The Animation framework calls applyTransformation with interpolatedTime running from 0 to 1, and
 * the progress is set to the linear blend truncated to an int. For from 0 and to 80, a time of 0.5
 * sets 40 and a time of 0.99 sets 79.
 */
package app.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.synetro.progressviews.CircleProgressBar;

/**
 * Moves a CircleProgressBar's progress from one value to another over the animation's duration.
 */
public class CircleProgressAnimation extends Animation {
    private final CircleProgressBar progressBar;
    private final int from, to;

    public CircleProgressAnimation(CircleProgressBar progressBar, int from, int to) {
        this.progressBar = progressBar;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        progressBar.setProgress((int) (from + (to - from) * interpolatedTime));
    }
}
