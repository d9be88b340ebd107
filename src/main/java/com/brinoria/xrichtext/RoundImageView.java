/*
 * Image view that clips its content to a circle or to a rounded rectangle before the image is
 * drawn. The mode and corner radius come from the view's XML attributes in the constructor.
 * onSizeChanged and onLayout keep width and height current. onDraw builds the clip path from those
 * sizes on every frame and then lets AppCompatImageView draw the image inside the clip. Any other
 * mode draws unclipped.
 */
package com.brinoria.xrichtext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {
    private static final int MODE_NONE = 0; //无效果
    private static final int MODE_CIRCLE = 1; //圆
    private static final int MODE_ROUND = 2; //圆角
    private int currMode;
    /**
     * Default corner radius of 4dp converted to whole pixels, e.g. 8px at density 2.0; the XML
     * radiu attribute replaces it.
     */
    private int currRound = dp2px(4);

    private int cornerTopLeftRadius;
    private int cornerTopRightRadius;
    private int cornerBottomLeftRadius;
    private int cornerBottomRightRadius;

    float width; // 视图宽度
    float height; // 视图高度

    // 绘图路径
    private RectF srcRectF;
    /**
     * Radii arrays hold eight values, one x/y pair per corner in the order top-left, top-right,
     * bottom-right, bottom-left; srcRadii holds half of each border radius.
     */
    private float[] borderRadii = new float[8];
    private float[] srcRadii = new float[8];

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        srcRectF = new RectF();
        // Below JELLY_BEAN_MR2 canvas.clipPath is not supported with hardware acceleration, so the
        // view falls back to a software layer there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Mode is read as an int (0 none, 1 circle, 2 round) and left at 0 when the attribute is
        // absent; the radius is read in pixels, keeping the 4dp default when absent.
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.RoundImageView, defStyleAttr, 0);
        if (attributes.hasValue(R.styleable.RoundImageView_type)) {
            currMode = attributes.getInt(R.styleable.RoundImageView_type, MODE_NONE);
        }
        if (attributes.hasValue(R.styleable.RoundImageView_radiu)) {
            currRound = attributes.getDimensionPixelSize(R.styleable.RoundImageView_radiu,
                    currRound);
        }
        attributes.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        initSrcRectF();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.TRANSPARENT);

        // With no effect nothing is clipped and the image draws as a plain rectangle.
        if (MODE_NONE == currMode) {

        } else if (MODE_CIRCLE == currMode) {
            // 实现圆形背景图片的关键代码
            Path path = new Path();
            // The radius is half the shorter side. For example, a 200x100 view gives a 50px
            // circle centred at (100,50).
            path.addCircle(width / 2, height / 2, Math.min(width, height) / 2,
                    Path.Direction.CW);
            canvas.drawPaint(paint);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // The clip has to be set before super.onDraw, because only drawing issued after
            // clipPath is limited to the circle.
            canvas.clipPath(path);
        } else if (MODE_ROUND == currMode) {
            // The rounded path needs each side longer than the radius; e.g. with radius 8 a 100x6
            // view skips clipping and draws square corners.
            if (width > currRound && height>currRound) {
                // 实现圆角背景图片的关键代码
                Path path = new Path();
                // Path traces clockwise from (r,0): straight edges stop r short of each corner and
                // quadTo uses the corner point as control, e.g. for 100x60 with r=8 the top edge
                // runs to (92,0) then curves to (100,8).
                path.moveTo(currRound, 0);
                path.lineTo(width - currRound, 0);
                path.quadTo(width, 0, width, currRound);
                path.lineTo(width, height - currRound);
                path.quadTo(width, height, width - currRound, height);
                path.lineTo(currRound, height);
                path.quadTo(0, height, 0, height - currRound);
                path.lineTo(0, currRound);
                path.quadTo(0, 0, currRound, 0);
                canvas.drawPaint(paint);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                canvas.clipPath(path);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * 获取到ImageView的有效绘图区域，进而初始化绘图所需的数据
     */
    private void initSrcRectF() {
        // Circle mode fits a centred square on the shorter side, e.g. a 200x100 view gives the
        // rect (50,0)-(150,100); other modes use the whole view.
        if (MODE_CIRCLE == currMode) {
            float radius = Math.min(width, height) / 2f;
            srcRectF.set(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius);
        } else {
            srcRectF.set(0f, 0f, width, height);
        }
    }

    /**
     * 计算圆角半径
     */
    private void calculateRadii() {
        // A positive uniform radius fills all eight slots; otherwise each corner takes its own
        // radius for both x and y.
        if (currRound > 0) {
            for(int i=0; i< borderRadii.length; i++){
                borderRadii[i] = currRound;
                srcRadii[i] = currRound / 2f;
            }
        } else {
            borderRadii[0] = borderRadii[1] = cornerTopLeftRadius;
            borderRadii[2] = borderRadii[3] = cornerTopRightRadius;
            borderRadii[4] = borderRadii[5] = cornerBottomRightRadius;
            borderRadii[6] = borderRadii[7] = cornerBottomLeftRadius;

            srcRadii[0] = srcRadii[1] = cornerTopLeftRadius / 2f;
            srcRadii[2] = srcRadii[3] = cornerTopRightRadius / 2f;
            srcRadii[4] = srcRadii[5] = cornerBottomRightRadius / 2f;
            srcRadii[6] = srcRadii[7] = cornerBottomLeftRadius / 2f;
        }
    }

    /**
     * applyDimension scales dp by screen density and the cast truncates, e.g. 4dp at density 1.5
     * gives 6px and 4dp at 1.75 gives 7.
     */
    private int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, getResources().getDisplayMetrics());
    }
}
