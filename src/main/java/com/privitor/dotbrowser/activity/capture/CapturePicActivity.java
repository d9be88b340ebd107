/*
 * Shows a full-screen overlay where the user can drag a rectangle, then turns the pressed button
 * into one capture request. onCreate reads the requested orientation and a window rect from the
 * intent and lays a RegionView over the layout. onClick maps the button to a type and reads the
 * rectangle from RegionView only in region mode. It then closes the activity and posts a single
 * EvtCapture on the default EventBus.
 */
package com.privitor.dotbrowser.activity.capture;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.privitor.dotbrowser.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Lets the user choose what to capture: a region dragged on the screen, the visible screen or the
 * whole page; posts an EvtCapture for CaptureBitmap and closes.
 */
public class CapturePicActivity extends Activity implements View.OnClickListener {
    /**
     * Window rect from the "rc" extra, passed on unchanged in every posted event.
     */
    private Rect mWinRect;
    private RegionView mRegion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to portrait when the intent carries no "Orientation" extra.
        setRequestedOrientation(getIntent().getIntExtra("Orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        mWinRect = getIntent().getParcelableExtra("rc");
        // A missing extra becomes an empty Rect, so the posted event never holds a null window
        // rect.
        if (mWinRect == null) mWinRect = new Rect();
        setContentView(R.layout.activity_capture_pic);
        mRegion = new RegionView(this);
        ((ViewGroup) findViewById(R.id.capture_region_layer)).addView(mRegion,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        findViewById(R.id.capture_region).setOnClickListener(this);
        findViewById(R.id.capture_screen).setOnClickListener(this);
        findViewById(R.id.capture_whole).setOnClickListener(this);
        findViewById(R.id.capture_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.capture_cancel) {
            finish();
            return;
        }
        // Any other id maps to 2; only four buttons get this listener, and cancel has already
        // returned.
        int type = id == R.id.capture_region ? 0 : id == R.id.capture_screen ? 1 : 2;
        // With nothing dragged the region is empty, so the tap is ignored and the activity stays
        // open.
        if (type == 0 && mRegion.getRegion().isEmpty()) return;
        finish();
        EventBus.getDefault().post(new EvtCapture(type, mWinRect, type == 0 ? mRegion.getRegion() : null));
    }

    /** Drag to mark a rectangle; its coordinates are relative to the top of the visible frame. */
    static class RegionView extends View {
        private final Paint mPaint = new Paint();
        private final Rect mRect = new Rect();
        private float mX, mY;

        RegionView(Context context) {
            super(context);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
            mPaint.setStrokeWidth(4);
        }

        Rect getRegion() {
            Rect r = new Rect(mRect);
            int[] pos = new int[2];
            getLocationInWindow(pos);
            Rect frame = new Rect();
            getWindowVisibleDisplayFrame(frame);
            // Moves the view-local rectangle into window coordinates, then up by the visible
            // frame's top; with the view at window y 100, a frame top of 60 and a drag top of 20,
            // the result's top is 60.
            r.offset(pos[0], pos[1] - frame.top);
            return r;
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                mX = e.getX();
                mY = e.getY();
            }
            // Every move is measured against the ACTION_DOWN point, and min/max order the corners
            // whatever the drag direction: down at (300, 400) and now at (100, 150) gives (100,
            // 150, 300, 400).
            mRect.set((int) Math.min(mX, e.getX()), (int) Math.min(mY, e.getY()),
                    (int) Math.max(mX, e.getX()), (int) Math.max(mY, e.getY()));
            // Clips the rectangle to the view's own bounds.
            mRect.intersect(0, 0, getWidth(), getHeight());
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Dims the whole view with translucent black beneath the outline.
            canvas.drawColor(0x33000000);
            if (!mRect.isEmpty()) canvas.drawRect(mRect, mPaint);
        }
    }
}
