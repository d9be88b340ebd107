/*
 * Draws a pole and three filled blades around a hub, and spins the blades by redrawing at an angle
 * that a repeating animator advances. startRotate creates the animator, each update stores the
 * angle and invalidates, and detaching from the window cancels it.
 */
package com.privitor.dotbrowser.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/** A white windmill: a pole and three blades that turn once startRotate() is called. */
public class WhiteWindmills extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path blade = new Path();
    private ValueAnimator animator;
    private float angle;

    public WhiteWindmills(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void startRotate() {
        // A running animator is kept, so repeat calls don't stack; after a cancel, a new one is
        // made.
        if (animator != null && animator.isRunning()) return;
        animator = ValueAnimator.ofFloat(0f, 360f);
        // Runs 0 to 360° over 3000 ms with linear timing and infinite repeat, a steady 120° per
        // second.
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The hub sits half the smaller side from the top, so in a tall view the pole runs from
        // there down to the bottom edge.
        float w = getWidth(), h = getHeight(), cx = w / 2f, cy = Math.min(w, h) / 2f, len = Math.min(w, h) / 2f - 2;
        paint.setStrokeWidth(Math.max(2f, w / 20f));
        canvas.drawLine(cx, cy, cx, h, paint);
        canvas.save();
        canvas.rotate(angle, cx, cy);
        blade.reset();
        blade.moveTo(cx, cy);
        blade.lineTo(cx - len / 8f, cy - len / 3f);
        blade.lineTo(cx, cy - len);
        blade.lineTo(cx + len / 8f, cy - len / 3f);
        blade.close();
        // Drawing the same path and turning 120° each time gives three blades; restore then undoes
        // both these turns and the animation angle.
        for (int i = 0; i < 3; i++) {
            canvas.drawPath(blade, paint);
            canvas.rotate(120f, cx, cy);
        }
        canvas.restore();
        canvas.drawCircle(cx, cy, len / 10f, paint);
    }
}
