/*
 * Runs a CircleProgressBar under Robolectric and records each listener callback as text. It checks
 * that values outside 0 to 100 are brought into that range and that reaching 100 reports
 * completion, both through setProgress and through the last frame of a CircleProgressAnimation.
 */
package com.synetro.progressviews;

import static org.junit.Assert.assertEquals;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import app.util.CircleProgressAnimation;

import com.synetro.progressviews.util.ProgressListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CircleProgressBarTest {

    @Test
    public void keepsProgressWithinTheRing() {
        CircleProgressBar bar = new CircleProgressBar(RuntimeEnvironment.getApplication(), null);
        List<String> heard = new ArrayList<>();
        bar.setProgressListener(new ProgressListener() {
            @Override
            public void onFinished() {
                heard.add("finished");
            }

            @Override
            public void onProgressChanged(float progress) {
                // The float is cast to int so the expected strings have no decimals, such as "100"
                // rather than "100.0".
                heard.add(String.valueOf((int) progress));
            }
        });
        // A battery broadcast without a level hands the ring -1.
        bar.setProgress(-1);
        bar.setProgress(140);
        // The junk cleaner's tick fills the ring from 0 to 100.
        Animation fill = new CircleProgressAnimation(bar, 0, 100);
        fill.setDuration(1000);
        fill.setStartTime(0);
        // The start time is 0 and the sample is taken at 1000 ms, equal to the duration, so this
        // single call lands on the final frame with interpolated time 1.0.
        fill.getTransformation(1000, new Transformation());
        // Trace: -1 is reported as "0" with no finish. 140 is reported as "100" followed by
        // "finished". The animation's end frame then gives "100" and "finished" again, so reaching
        // 100 a second time is reported again.
        assertEquals(List.of("0", "100", "finished", "100", "finished"), heard);
    }
}
