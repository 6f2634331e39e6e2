/*
 * Draws a circular track, a progress arc over it, and centred text. Each setter changes a Paint or
 * a field and calls invalidate, so onDraw repaints from the current state. progress is always kept
 * in 0..100. startDegrees sets where the arc begins, and the listener is told of every progress
 * change. The constructor gives both rings an 8 dp stroke, a light gray track, a blue arc and 14
 * sp text.
 */
package com.synetro.progressviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.synetro.progressviews.util.ProgressListener;
import com.synetro.progressviews.util.ProgressStartPoint;

/**
 * A progress ring (0 to 100) over a track, with a text in its centre. The background colour
 * colours the track, and the text size is in pixels.
 */
public class CircleProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    /**
     * Canvas angles start at the 3 o'clock position and grow clockwise; this value is where the
     * progress arc begins.
     */
    private int startDegrees = ProgressStartPoint.DEFAULT.degrees();
    private String text = "";
    private ProgressListener listener;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both paints share this width, so the arc lies exactly over the track.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.BLUE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The starting size scales with the font setting. setTextSize later sets raw pixels with
        // no scaling.
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Values outside 0..100 are clamped. The listener hears every change, and onFinished at 100.
     */
    public void setProgress(int progress) {
        // For example, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        if (listener != null) {
            listener.onProgressChanged(this.progress);
            // Fires on every call that ends at 100, including repeated setProgress(100) and values
            // clamped down from above 100.
            if (this.progress == 100) {
                listener.onFinished();
            }
        }
        invalidate();
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(int size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        trackPaint.setColor(color);
        invalidate();
    }

    public void setRoundEdgeProgress(boolean round) {
        // Round caps reach half a stroke past each end of the arc.
        progressPaint.setStrokeCap(round ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        invalidate();
    }

    public void setStartPositionInDegrees(int degrees) {
        startDegrees = degrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so the oval is inset by half the stroke to
        // keep the ring inside the view. For a 200x300 view with a 16 px stroke: half 8, diameter
        // 184, left 8, top 58.
        float half = trackPaint.getStrokeWidth() / 2;
        float diameter = Math.min(getWidth(), getHeight()) - 2 * half;
        float left = (getWidth() - diameter) / 2, top = (getHeight() - diameter) / 2;
        oval.set(left, top, left + diameter, top + diameter);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Sweep grows clockwise from startDegrees; progress 25 gives 360 * 25 / 100 = 90 degrees.
        canvas.drawArc(oval, startDegrees, 360f * progress / 100, false, progressPaint);
        // setText(null) is accepted; no text is drawn then.
        if (text != null) {
            // ascent is negative, so subtracting half of ascent + descent moves the baseline down
            // until the glyphs sit centred on the view's midline.
            canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
