/*
 * Takes screenshots of the main browser window and opens an editing screen on them. The
 * constructor subscribes to EventBus, and onEvtCapture, run on the main thread, picks a path by
 * event type: 0 crops a region of the visible window, 1 uses the visible window as is, and 2
 * renders the whole current web page through capturePicture. Each of these paths ends in
 * printScreen, which puts the bitmap in the static sBitmap instead of an intent extra and starts
 * CaptureEditActivity. onCaptureWindow separately starts CapturePicActivity with the current
 * orientation and visible frame, and destroy unregisters the object from EventBus.
 */
package com.privitor.dotbrowser.activity.capture;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.os.Build;
import android.view.Surface;
import android.view.View;
import android.widget.Toast;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.activity.MainActivity;
import com.privitor.eg.interfc.ISunView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CaptureBitmap {
    private MainActivity mainActivity;
    /**
     * Static hand-off slot holding the last bitmap given to printScreen; it stays reachable after
     * this object is gone.
     */
    public static Bitmap sBitmap = null;
    public static int mX = 0;
    public static int mY = 0;

    public CaptureBitmap(MainActivity activity) {
        this.mainActivity = activity;
        // Registration lasts until destroy is called.
        EventBus.getDefault().register(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvtCapture(EvtCapture evt) {
        int iCapType = evt.getType();
        Rect winRect = evt.getWinRect();

        if (iCapType == 0) {
            try {
                Bitmap screenShotImg;
                screenShotImg = screenShot(winRect.top, winRect.left,
                        winRect.right);
                Rect rc = evt.getRegion();
                // Rect.intersect clips rc in place to the screenshot bounds and returns false when
                // they do not overlap, in which case nothing is shown; for example
                // (-10,50,200,300) on a 1080x1800 shot becomes (0,50,200,300).
                if (!rc.intersect(0, 0, screenShotImg.getWidth(), screenShotImg.getHeight())) return;
                // The crop is a new bitmap except when the region covers the whole source, which
                // is why the source is recycled only when they differ.
                Bitmap regionImg = Bitmap.createBitmap(screenShotImg, rc.left, rc.top,
                        rc.width(), rc.height(), null, true);
                // createBitmap may return the source itself when the region covers it
                if (regionImg != screenShotImg) {
                    screenShotImg.recycle();
                }

                // prepare to show the capture activity
                printScreen(regionImg, true);

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        } else if (iCapType == 1) {
            // full screen capture
            Bitmap sshot;

            try {
                sshot = screenShot(winRect.top, winRect.left, winRect.right);
                printScreen(sshot, false);
            } catch (OutOfMemoryError e) {

                // too large capture image to show
                e.printStackTrace();
            }
        } else if (iCapType == 2) {

            // whole page capture
            ISunView view = null;
            // A missing activity or model leaves view null, so the event is ignored.
            if (mainActivity != null && mainActivity.getModel() != null) {
                view = mainActivity.getModel().getCurrentView();
            }
            // Only web views can be rendered as a whole page, so any other view type is ignored.
            if (view != null && view.getSunViewType() == ISunView.TYPE_WEB) {

                Bitmap bmSscreenshot;

                bmSscreenshot = printWhole(view);
                if (bmSscreenshot != null) {
                    printScreen(bmSscreenshot, true);
                }
            }
        }

    }

    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap == null)
            return;
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
    public void onCaptureWindow() {
        Rect rect = new Rect();
        mainActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        Intent intent = new Intent(mainActivity, CapturePicActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        int iOrientation = ScreenOrient(mainActivity);
        intent.putExtra("Orientation", iOrientation);
        intent.putExtra("rc", rect);
        mainActivity.startActivity(intent);
    }
    /**
     * Turns the configuration orientation plus the display rotation into an ActivityInfo constant,
     * so the capture screen can be locked to the same way up. Any orientation other than portrait
     * or landscape gives portrait.
     */
    public int ScreenOrient(Activity activity) {
        int orientation;
        orientation = activity.getResources().getConfiguration().orientation;
        int iOrientHint = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT: {
                iOrientHint = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    int iRotate = activity.getWindowManager()
                            .getDefaultDisplay().getRotation();
                    // Portrait with rotation 90 or 180 is taken as upside-down portrait.
                    if (iRotate == Surface.ROTATION_90
                            || iRotate == Surface.ROTATION_180) {
                        iOrientHint = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    }
                }
                break;
            }
            case Configuration.ORIENTATION_LANDSCAPE: {
                iOrientHint = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                // Display.getRotation does not exist before FROYO, so older devices keep plain
                // landscape.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                    break;
                }

                int iRotate = activity.getWindowManager().getDefaultDisplay()
                        .getRotation();
                // Landscape with rotation 180 or 270 is taken as reverse landscape.
                if (iRotate != Surface.ROTATION_0
                        && iRotate != Surface.ROTATION_90) {
                    iOrientHint = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
                break;
            }
        }
        return iOrientHint;

    }
    private Bitmap screenShot(int topHeight, int width, int height) {
        View view = mainActivity.getWindow().getDecorView();
        // Without building the drawing cache, getDrawingCache would return null.
        view.setDrawingCacheEnabled(true);

        // build and get the cache, otherwise view.getDrawingCache() will
        // return
        // null
        view.buildDrawingCache();
        Bitmap whole = view.getDrawingCache();

        // The crop size comes from the display: full width, and display height minus the area
        // above the visible frame and the bottom toolbar. For example, a 1080x2340 display with
        // rc.top 80 and a 150-pixel toolbar gives a 1080x2110 crop starting at y 80.
        width = mainActivity.getWindowManager().getDefaultDisplay().getWidth();
        height = mainActivity.getWindowManager().getDefaultDisplay().getHeight();
        Rect rc = new Rect();
        mainActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rc);
        height = height - rc.top - mainActivity.bottomToolbar.getHeight();
        // The crop is taken before the cache is destroyed and recycled, because it reads pixels
        // from whole.
        Bitmap part = Bitmap.createBitmap(whole, 0, rc.top, width, height);

        // free the view cache
        view.destroyDrawingCache();
        if (whole != null && !whole.isRecycled()) {
            whole.recycle();
        }
        return part;
    }

    /**
     * Returns null for a null view, a null or zero-size picture, or a failed render; only the
     * out-of-memory case also shows a toast.
     */
    private Bitmap printWhole(ISunView wvView) {
        Bitmap bm;
        Picture picture;

        if (wvView == null) {
            return null;
        }

        picture = wvView.capturePicture();
        if (picture == null) {
            return null;
        }
        int iWidth = picture.getWidth(), iHeight = picture.getHeight();

        if (iWidth > 0 && iHeight > 0) {
            try {
                bm = Bitmap
                        .createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
                picture.draw(new Canvas(bm));
            } catch (OutOfMemoryError e) {
                Toast.makeText(mainActivity, R.string.too_large_capture_pic,
                        Toast.LENGTH_SHORT).show();

                // too large capture image to show
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {

            return null;
        }

        return bm;
    }
    private void printScreen(Bitmap bitmap, boolean bRegion) {
        if (mainActivity == null) {
            return;
        }

        Rect rc = new Rect();
        mainActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rc);
        Intent intent = new Intent(mainActivity, CaptureEditActivity.class);
        // The "Whole" flag is set when the bitmap reaches the visible frame's bottom or right edge
        // in either dimension, as a full-window or whole-page shot does.
        if (bitmap.getHeight() >= rc.bottom || bitmap.getWidth() >= rc.right) {
            intent.putExtra("Whole", true);
        }
        // Passes the height above the visible frame to the editing screen.
        intent.putExtra("TopHeight", rc.top);

        CaptureBitmap.sBitmap = bitmap;
        mainActivity.startActivity(intent);
    }
}
