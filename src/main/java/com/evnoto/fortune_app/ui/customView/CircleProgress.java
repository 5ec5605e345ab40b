/*
 * Custom view that draws a progress ring sized to the smaller padded side and centred in the view.
 * The constructor sets up three paints once. setValue and setMaxValue only store a number and call
 * invalidate. onDraw then draws the full grey track, the coloured arc from the top, and the raw
 * value as text.
 */
package com.evnoto.fortune_app.ui.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Step ring: a grey track with an arc covering value/max of the circle, starting at the top, and
 * the value as text in its centre.
 */
public class CircleProgress extends View {
    private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private int maxValue = 1000;
    private int value;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke is 8dp in pixels, e.g. 24px at density 3; the track and the arc share it.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#E6E9F0"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#3A7BF7"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(28 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.parseColor("#333333"));
    }

    public void setMaxValue(int max) {
        this.maxValue = max;
        invalidate();
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke on every side so the thick line stays inside the
        // square instead of being clipped at the edges.
        float half = arcPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Centres the square along the longer axis; e.g. a 300x200 content area with no padding
        // gives size 200, left 50 and top 0.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // The value is capped at max, and a max of zero or less gives no arc; e.g. 250 of 1000
        // sweeps 90 degrees and 1500 of 1000 a full circle, while the text still shows the
        // uncapped value.
        float sweep = maxValue > 0 ? 360f * Math.min(value, maxValue) / maxValue : 0;
        // A start angle of -90 puts the arc's start at twelve o'clock, and a positive sweep runs
        // clockwise.
        canvas.drawArc(oval, -90, sweep, false, arcPaint);
        // Moving the baseline by half of ascent plus descent centres the glyphs vertically on the
        // oval's centre, since ascent is negative.
        canvas.drawText(String.valueOf(value), oval.centerX(),
                oval.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
