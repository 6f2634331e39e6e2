package com.synetro.progressviews.util;

// Start angle of the progress in degrees
public enum ProgressStartPoint {
    /**
     * -90 puts the start at the top, because Android angles run clockwise from the right.
     */
    DEFAULT(-90),
    LEFT(180),
    RIGHT(0),
    BOTTOM(90);

    int degrees;

    ProgressStartPoint(int degrees) {
        this.degrees = degrees;
    }

    public int degrees() {
        return degrees;
    }
}
