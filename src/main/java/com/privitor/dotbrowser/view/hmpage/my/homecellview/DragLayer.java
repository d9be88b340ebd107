/*
 * Draws a floating, enlarged snapshot of a cell while the cell is dragged. startDrag copies the
 * cell's wrapper into an overlay ImageView 10% larger, records its start position and plays a
 * grow-in. onDrag shifts that view by the finger offset. stopDrag either hides it at once or
 * animates it toward the drop point, then tells the DragController the drag ended. The positions
 * and offsets stored by startDrag are read by the other two methods, so startDrag must run first.
 */
package com.privitor.dotbrowser.view.hmpage.my.homecellview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;

public class DragLayer extends FrameLayout {

	/**
	 * 拖拽时显示的View，通过setX\setY定位
	 */
	private ImageView mDragView;
	private DragController mDragController;

	/**
	 * Drag view position at drag start; onDrag adds the finger offset to it.
	 */
	private float mOriX;
	private float mOriY;
	/**
	 * Wrapper's left and top in its parent, kept for stopDrag's target.
	 */
	private int mImageTop;
	private int mImageLeft;
	/**
	 * Ten percent of the snapshot width; half of it is subtracted on both axes.
	 */
	private float mWidthDelta;

	public DragLayer(Context context) {
		this(context, null);
	}

	public DragLayer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragLayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mDragView = new ImageView(getContext());
		mDragView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mDragView.setVisibility(View.INVISIBLE);
		addView(mDragView);
	}

	public void setDragController(DragController dragController) {
		mDragController = dragController;
	}

	public void startDrag(CellItemView v, int x, int y) {
		//-- 获取关联的布局
        View mWrapper = v.mWrapper;

        mDragView.setVisibility(View.VISIBLE);
        v.mTitleView.setVisibility(View.GONE);

        //-- 将布局转化成bitmap显示到draglayer中
        mWrapper.destroyDrawingCache();
        mWrapper.setDrawingCacheEnabled(true);
        Bitmap cropBitmap = Bitmap.createBitmap(mWrapper.getDrawingCache(true));
        mWrapper.setDrawingCacheEnabled(false);

		int width = (int) (cropBitmap.getWidth() * 1.1);
		int height = (int) (cropBitmap.getHeight() * 1.1);
		BitmapDrawable bd = (BitmapDrawable)v.mImageView.getDrawable();
		mDragView.setImageBitmap(cropBitmap);
		LayoutParams lp = (LayoutParams) mDragView.getLayoutParams();
		lp.width = width;
		lp.height = height;
		mDragView.setLayoutParams(lp);

        float widthDelta = cropBitmap.getWidth() * 0.1f;
        mImageTop = mWrapper.getTop();
        mImageLeft = mWrapper.getLeft();

        // Example: a 100x80 snapshot makes a 110x88 view and widthDelta 10; with x 20, y 30,
        // wrapper left 5 and top 6, the view starts at (20, 31).
        mOriX = x + mWrapper.getLeft() - widthDelta/2;
        mOriY = y + mWrapper.getTop() - widthDelta/2;
        mWidthDelta = widthDelta;

        mDragView.setX(mOriX);
        mDragView.setY(mOriY);
 
        ScaleAnimation scaleAnim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.ABSOLUTE, mOriX+width/2,
                Animation.ABSOLUTE,mOriY+height/2);
        scaleAnim.setDuration(300);
		mDragView.startAnimation(scaleAnim);
	}

	public void onDrag(float dx, float dy) {
		float newX = mOriX + dx;
		float newY = mOriY + dy;

		// Only the top is clamped, so the view cannot rise above the layer; x is unlimited.
		if (newY < 0) {
			newY = 0;
		}

		//-- 部署到手指位置
		mDragView.setX(newX);
		mDragView.setY(newY);
	}

	/**
	 * 停止拖动
	 * @param dragEndX X坐标
	 * @param dragEndY Y坐标
	 */
	public void stopDrag(int dragEndX, int dragEndY) {
		// (-1, -1) means no target: the controller is told at once and no animation plays.
		if (dragEndX == -1 && dragEndY == -1) {
			mDragController.onDragEnd();
			mDragView.setVisibility(View.INVISIBLE);
			return;
		}
		LogUtils.i("", " draglayer x:"+dragEndX+":y:"+dragEndY);
		LogUtils.i("", " draglayer mx:"+mDragView.getX()+":my:"+mDragView.getY());

		AnimationSet anim = new AnimationSet(false);
		// Aims for the spot startDrag would use for a cell at (dragEndX, dragEndY); e.g. target
		// 200, current x 150, left 5 and delta 10 give 50.
		int deltaX = (int) (dragEndX - mDragView.getX() + mImageLeft - mWidthDelta / 2);
		int deltaY = (int) (dragEndY - mDragView.getY() + mImageTop - mWidthDelta / 2);
		TranslateAnimation translateAnim = new TranslateAnimation(
				Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, deltaX,
				Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, deltaY);

		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Runs after the 300 ms set, so the controller learns of the end only once the
				// view has moved back.
				mDragController.onDragEnd();
                mDragView.setVisibility(View.INVISIBLE);
			}
		});
		anim.addAnimation(translateAnim);


        float mitX = dragEndX+mImageLeft-mWidthDelta/2+mDragView.getWidth()/2;
        float mitY = dragEndY+mImageTop-mWidthDelta/2+mDragView.getHeight()/2;

        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.ABSOLUTE, mitX,
                Animation.ABSOLUTE, mitY);
        anim.addAnimation(scaleAnim);

        anim.setDuration(300);
        mDragView.startAnimation(anim);

    }



}
