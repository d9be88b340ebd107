/*
 * Puts a WebView's full-screen custom view into a black holder on the activity's decor view, turns
 * on full-screen and sensor rotation, and posts EvtCustomView(true). onHideCustomView reverses
 * each step, restores the saved orientation and posts EvtCustomView(false). mHolder being non-null
 * marks the showing state, so at most one custom view is shown at a time.
 */
package com.privitor.dotbrowser.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.privitor.dotbrowser.evt.EvtCustomView;
import com.privitor.eg.interfc.ISunView;

import org.greenrobot.eventbus.EventBus;

/** Shows a page's full-screen custom view (HTML5 video) over the activity and takes it down. */
public class CustomViewController {
    private final Activity mActivity;
    private FrameLayout mHolder;
    private WebChromeClient.CustomViewCallback mCallback;
    private int mOldOrientation;

    public CustomViewController(Activity activity) {
        mActivity = activity;
    }

    public void onShowCustomView(ISunView sunView, View view, WebChromeClient.CustomViewCallback callback) {
        if (mHolder != null) {
            // A second request while one is showing is refused at once by telling its callback the
            // view is already hidden.
            callback.onCustomViewHidden();
            return;
        }
        mCallback = callback;
        // The current orientation is saved so onHideCustomView can restore it.
        mOldOrientation = mActivity.getRequestedOrientation();
        mHolder = new FrameLayout(mActivity);
        mHolder.setBackgroundColor(Color.BLACK);
        mHolder.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mHolder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // SENSOR lets the video follow device rotation, for example landscape playback.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        EventBus.getDefault().post(new EvtCustomView(true));
    }

    public boolean isCustomViewShowing() {
        return mHolder != null;
    }

    public boolean onHideCustomView() {
        if (mHolder == null) return false;
        ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mHolder);
        mHolder = null;
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.setRequestedOrientation(mOldOrientation);
        // The callback tells the web page that full-screen has ended. It is cleared so it is
        // called only once.
        if (mCallback != null) mCallback.onCustomViewHidden();
        mCallback = null;
        EventBus.getDefault().post(new EvtCustomView(false));
        // True tells the caller a custom view was actually taken down. False at the top means
        // nothing was showing.
        return true;
    }
}
