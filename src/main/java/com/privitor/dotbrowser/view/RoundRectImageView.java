/*
 * Clips the image to a rounded rectangle the size of the view, lets the normal image drawing run
 * inside that clip, then restores the canvas so later drawing is not clipped.
 */
package com.privitor.dotbrowser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView drawn with rounded corners.
 */
public class RoundRectImageView extends AppCompatImageView {
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundRectImageView(Context context) { super(context); }

    public RoundRectImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void onDraw(Canvas canvas) {
        // Corner radius is a fifth of the shorter side: a 100 x 60 view gets 12 px corners.
        float r = Math.min(getWidth(), getHeight()) / 5f;
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, r, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
