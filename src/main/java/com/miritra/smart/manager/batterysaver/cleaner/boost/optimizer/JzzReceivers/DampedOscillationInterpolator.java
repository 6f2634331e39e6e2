package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzReceivers;

import android.view.animation.Interpolator;

public class DampedOscillationInterpolator implements Interpolator {

    double decay = 1.0; // Time constant of the exponential envelope; larger values make the oscillation die out more slowly.
    double frequency = 10.0; // Angular frequency of the oscillation.

    /**
     * Configures the damping of the amplitude and the speed of the oscillation.
     *
     * @param decay     - Time constant of the exponential envelope. Larger values make
     *                  the amplitude shrink more slowly.
     * @param frequency - Angular frequency of the cosine term.
     */
    public DampedOscillationInterpolator(double decay, double frequency) {
        this.decay = decay;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float input) {
        // Computes f(t) = 1 − e^(−t/decay)·cos(frequency·t). It starts at 0, overshoots, and
        // settles toward 1 as the envelope shrinks. With the defaults at t = 1 it gives 1 −
        // 0.368·cos(10) ≈ 1.31. decay must not be zero.
        return (float)(-1 * Math.pow(Math.E, -input / decay) * Math.cos(frequency * input) + 1);
    }
}
