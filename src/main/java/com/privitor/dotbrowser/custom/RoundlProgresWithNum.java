/*
 * Draws a grey full ring, a blue progress arc running clockwise from twelve o'clock, and a centred
 * number, on each onDraw. The setters and reduceSecondsElapsed store a value and invalidate, so a
 * countdown can call reduceSecondsElapsed once per tick.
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
 * A progress ring with the remaining seconds in its middle.
 */
public class RoundlProgresWithNum extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress, max = 100, secondsElapsed;

    public RoundlProgresWithNum(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke follows the width only, while the radius follows the smaller side.
        float stroke = getWidth() / 12f, r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.rgb(0x2E, 0x7D, 0xF6));
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // Progress above max fills the whole circle; 25 of 100 sweeps 90°, and a max of 0 or less
        // sweeps nothing.
        canvas.drawArc(oval, -90, max > 0 ? 360f * Math.min(progress, max) / max : 0, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(r * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Half of ascent plus descent shifts the baseline so the digits sit centred; negative
        // values show as 0.
        canvas.drawText(String.valueOf(Math.max(secondsElapsed, 0)), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }

    public void setProgress(int progress) { this.progress = progress; invalidate(); }

    public int getProgress() { return progress; }

    public void setMax(int max) { this.max = max; invalidate(); }

    public int getMax() { return max; }

    public void setSecondsElapsed(int seconds) { secondsElapsed = seconds; invalidate(); }

    public int getSecondsElapsed() { return secondsElapsed; }

    /**
     * There is no lower bound here: the field can go negative while the drawing stays at 0.
     */
    public void reduceSecondsElapsed() { secondsElapsed--; invalidate(); }
}
