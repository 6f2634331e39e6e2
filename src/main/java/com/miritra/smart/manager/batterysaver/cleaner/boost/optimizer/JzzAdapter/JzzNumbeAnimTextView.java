/*
 * animateNumber parses both texts as BigDecimal and runs a 0-to-1 ValueAnimator, each frame
 * setting the interpolated value as plain text. duration and enableAnim must be set before the
 * call to take effect.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzAdapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A TextView that counts from one number to another.
 */
public class JzzNumbeAnimTextView extends TextView {
    private long duration = 1000;
    private boolean enableAnim = true;

    public JzzNumbeAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEnableAnim(boolean enableAnim) {
        this.enableAnim = enableAnim;
    }

    /**
     * Counts from "from" to "to" over the duration, showing as many decimals as "to" has. Without
     * animation, or when either text is not a plain number, "to" is shown at once.
     */
    public void animateNumber(String from, String to) {
        final BigDecimal start, end;
        try {
            // The from text is parsed even though only to is shown without animation, so an
            // unparsable from also makes to appear at once.
            start = new BigDecimal(from);
            end = new BigDecimal(to);
        } catch (NumberFormatException e) {
            setText(to);
            return;
        }
        if (!enableAnim) {
            setText(to);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value is start + (end − start) × the animated fraction, so from 0 to 12.5 at
                // fraction 0.4 gives about 5.0000001.
                BigDecimal value = start.add(end.subtract(start).multiply(BigDecimal.valueOf(animation.getAnimatedFraction())));
                // The scale of end sets the decimals, never below 0, so the example above shows
                // 5.0. A target of "80" shows whole numbers, "3.25" shows two decimals, and
                // toPlainString avoids exponent notation.
                setText(value.setScale(Math.max(0, end.scale()), RoundingMode.HALF_UP).toPlainString());
            }
        });
        animator.start();
    }
}
