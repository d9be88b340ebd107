/*
 * Draws a gauge from the view's size alone. On every onDraw the stroke width and radius are
 * derived from the smaller side, then the background arc, the clamped progress arc and four text
 * labels are painted with two shared paints. Each setter stores its value and calls invalidate, so
 * changes appear on the next frame and can be made in any order.
 */
package com.privitor.dotbrowser.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An open ring gauge (270°): the background arc, the progress arc up to progress/maxProgress, the
 * first text (category) and second text (value) in the middle, and the min/max labels at the ends.
 * Text sizes are px.
 */
public class RoundProgressBar extends View {
    /**
     * Canvas angles run clockwise from three o'clock, so the arc starts at lower left and ends at
     * lower right, leaving a 90° gap at the bottom.
     */
    private static final float START = 135f, SWEEP = 270f;
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG), text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private int maxProgress = 100, arcBgColor = Color.LTGRAY, progressColor = Color.GREEN, minTextColor = Color.GRAY;
    private float progress;
    private String minText = "", maxText = "", firstText = "", secondText = "";
    private int minTextSize = 28, maxTextSize = 28, firstTextSize = 40, secondTextSize = 60;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeCap(Paint.Cap.ROUND);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setArcBgColor(int color) {
        arcBgColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setMinText(String s) {
        minText = s;
        invalidate();
    }

    public void setMinTextSize(int size) {
        minTextSize = size;
        invalidate();
    }

    public void setMinTextColor(int color) {
        minTextColor = color;
        invalidate();
    }

    public void setMaxText(String s) {
        maxText = s;
        invalidate();
    }

    public void setMaxTextSize(int size) {
        maxTextSize = size;
        invalidate();
    }

    public void setFirstText(String s) {
        firstText = s;
        invalidate();
    }

    public void setFirstTextSize(int size) {
        firstTextSize = size;
        invalidate();
    }

    public void setSecondText(String s) {
        secondText = s;
        invalidate();
    }

    public void setSecondTextSize(int size) {
        secondTextSize = size;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is 1/14 of the smaller side and the radius loses one stroke, keeping the
        // thick arc inside the view: a 280 × 280 view gives stroke 20 and radius 120.
        float w = getWidth(), h = getHeight(), stroke = Math.min(w, h) / 14f, r = Math.min(w, h) / 2f - stroke;
        float cx = w / 2f, cy = h / 2f;
        box.set(cx - r, cy - r, cx + r, cy + r);
        arc.setStrokeWidth(stroke);
        arc.setColor(arcBgColor);
        canvas.drawArc(box, START, SWEEP, false, arc);
        arc.setColor(progressColor);
        // Progress is clamped to 0..1 and a non-positive max draws no progress; 30 of 120 gives
        // 0.25, a 67.5° sweep.
        float part = maxProgress > 0 ? Math.max(0f, Math.min(1f, progress / maxProgress)) : 0f;
        if (part > 0) canvas.drawArc(box, START, SWEEP * part, false, arc);
        text.setColor(progressColor);
        text.setTextSize(secondTextSize);
        canvas.drawText(secondText, cx, cy + secondTextSize / 3f, text);
        text.setTextSize(firstTextSize);
        // The category line is lifted by 0.7 of the value text size, so it moves with
        // secondTextSize, not with its own size.
        canvas.drawText(firstText, cx, cy - secondTextSize * 0.7f, text);
        // 0.707 ≈ cos 45°, which puts the labels under the arc ends two strokes down; in the 280
        // view endY = 140 + 84.8 + 40 ≈ 265.
        float endY = cy + r * 0.707f + stroke * 2;
        text.setColor(minTextColor);
        text.setTextSize(minTextSize);
        canvas.drawText(minText, cx - r * 0.707f, endY, text);
        // The max label is always grey; minTextColor colours only the min label.
        text.setColor(Color.GRAY);
        text.setTextSize(maxTextSize);
        canvas.drawText(maxText, cx + r * 0.707f, endY, text);
    }
}
