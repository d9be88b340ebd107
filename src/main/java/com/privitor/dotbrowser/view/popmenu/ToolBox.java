/*
 * Runs the tool row of the overflow menu against the page the owner PopMenuImpl reports as
 * current. Each click first hides the menu. Four of the rows flip a boolean toggle (scroll keys,
 * read mode, rotation lock, keep screen on) and mirror it in the row's selected state. Other rows
 * lay an overlay over the activity's content frame: a find bar that is inflated once and reused,
 * or a drawing layer that is rebuilt on each open. The page actions go through currentWebView, so
 * when a native view is current they return without effect. The scroll-keys toggle matters only if
 * the activity passes key events to onVolumeKey.
 */
package com.privitor.dotbrowser.view.popmenu;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.activity.MainActivity;
import com.privitor.dotbrowser.evt.EvtPainterSave;
import com.privitor.dotbrowser.evt.EvtReadMode;
import com.privitor.dotbrowser.jsplugin.JsFetchPlugin;
import com.privitor.eg.interfc.ISunView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;

import butterknife.ButterKnife;

/**
 * Tool row of the overflow menu: page-scroll keys, easy-read, rotation lock, keep screen on,
 * find in page, drawing on the page and screen capture, each acting on the current desk.
 */
public class ToolBox {
    /**
     * These row views show their toggle's state through setSelected.
     */
    TextView pageScroll;
    TextView readMode;
    TextView lockScreen;
    TextView alwaysLight;
    TextView findInPage;

    private final MainActivity mMain;
    private final PopMenuImpl mOwner;
    /**
     * All four toggles start false and live only in this object, so they are not restored when a
     * new ToolBox is made.
     */
    private boolean mScrollKeys, mReadMode, mLocked, mLight;
    /**
     * The bar is kept after its first inflation. mFindWeb is the page it searches now; it is
     * reassigned on every showFindBar so the listeners made once keep acting on the latest page.
     */
    private View mFindBar;
    private WebView mFindWeb;
    /**
     * Both are replaced on every showPainter; savePainting reads mPainter, so it needs showPainter
     * to have run first.
     */
    private PainterView mPainter;
    private View mPainterLayer;
    /**
     * The URL saved when read mode turns on, so turning it off can reload the full page.
     */
    private String mReadUrl;

    public ToolBox(MainActivity main, View menuView, PopMenuImpl owner) {
        mMain = main;
        mOwner = owner;
        ButterKnife.bind(this, menuView);
        // The capture row gets its listener here by hand and goes through the same onClick.
        menuView.findViewById(R.id.menu_capture).setOnClickListener(this::onClick);
    }

    public void onClick(View v) {
        // The menu is hidden before any action, so overlays and orientation changes happen with
        // the menu gone.
        mOwner.hide();
        switch (v.getId()) {
            case R.id.menu_key_page_scroll1:
                // Only onVolumeKey reads this flag.
                mScrollKeys = !mScrollKeys;
                pageScroll.setSelected(mScrollKeys);
                break;
            case R.id.menu_easy_read1:
                setReadMode(!mReadMode);
                break;
            case R.id.menu_rotate_screen:
                mLocked = !mLocked;
                // LOCKED holds whatever orientation is current; UNSPECIFIED gives the choice back
                // to the system.
                mMain.setRequestedOrientation(mLocked ? ActivityInfo.SCREEN_ORIENTATION_LOCKED
                        : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                lockScreen.setSelected(mLocked);
                break;
            case R.id.menu_light_always_setting:
                mLight = !mLight;
                // The flag is set on the activity's window, so it stays on across desk switches
                // until toggled off.
                if (mLight) mMain.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                else mMain.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                alwaysLight.setSelected(mLight);
                break;
            case R.id.menu_find_inpage:
                showFindBar();
                break;
            case R.id.menu_drawpicture1:
                showPainter();
                break;
            case R.id.menu_capture:
                mMain.getCaptureBitmap().onCaptureWindow();
                break;
        }
    }

    private WebView currentWebView() {
        // Only web-backed views count; a native sun view such as the home page gives null.
        ISunView view = mOwner.currentView();
        return view instanceof WebView ? (WebView) view : null;
    }

    private ViewGroup content() {
        return (ViewGroup) mMain.findViewById(android.R.id.content);
    }

    /** Volume up/down scroll the current page by one screen while the scroll keys are on. */
    public boolean onVolumeKey(KeyEvent event) {
        int code = event.getKeyCode();
        WebView web = currentWebView();
        // Returning false leaves the key to normal volume handling when scroll keys are off, no
        // web page is current, or the key is not volume up or down.
        if (!mScrollKeys || web == null || (code != KeyEvent.KEYCODE_VOLUME_UP && code != KeyEvent.KEYCODE_VOLUME_DOWN))
            return false;
        // Both the down and up events are consumed, but only down scrolls, so one press moves one
        // step and the volume does not change.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The parent's height serves as the visible area. For example, a parent 1000 px tall
            // gives a step of 900, which leaves 100 px of overlap between screens.
            View area = web.getParent() instanceof View ? (View) web.getParent() : web;
            int step = area.getHeight() * 9 / 10;
            // Upward scrolling is clamped to the current offset so it stops at the top: at scrollY
            // 300 with a step of 900 it scrolls by -300. Downward scrolling is not clamped here.
            web.scrollBy(0, code == KeyEvent.KEYCODE_VOLUME_DOWN ? step : -Math.min(step, web.getScrollY()));
        }
        return true;
    }

    /** Easy-read shows the page's title and text alone (fetched by JsFetchPlugin); off reloads the page. */
    void setReadMode(boolean on) {
        WebView web = currentWebView();
        // With no web page the toggle, the row state and the event are all left as they were.
        if (web == null) return;
        mReadMode = on;
        readMode.setSelected(on);
        if (on) {
            // The URL must be taken before fetch replaces the page content.
            mReadUrl = web.getUrl();
            JsFetchPlugin.fetch((ISunView) web);
        } else if (mReadUrl != null) {
            web.loadUrl(mReadUrl);
        }
        // The event carries 1 for on and 0 for off.
        EventBus.getDefault().post(new EvtReadMode(on ? 1 : 0));
    }

    private void showFindBar() {
        final WebView web = currentWebView();
        if (web == null) return;
        mFindWeb = web;
        // Built only on first use. The listeners below read the mFindBar and mFindWeb fields
        // rather than web, so they follow whichever page was set last.
        if (mFindBar == null) {
            mFindBar = LayoutInflater.from(mMain).inflate(R.layout.find_in_page_bar, content(), false);
            ((FrameLayout.LayoutParams) mFindBar.getLayoutParams()).gravity = Gravity.TOP;
            ((EditText) mFindBar.findViewById(R.id.find_input)).addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
                public void onTextChanged(CharSequence s, int a, int b, int c) {}
                public void afterTextChanged(Editable s) {
                    // Text changes made while the bar is detached do not start a search.
                    if (mFindBar.getParent() != null) mFindWeb.findAllAsync(s.toString());
                }
            });
            View.OnClickListener nav = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.find_close) {
                        // Close clears the highlights and the result listener before detaching the
                        // bar; the bar object is kept for the next open.
                        mFindWeb.clearMatches();
                        mFindWeb.setFindListener(null);
                        content().removeView(mFindBar);
                    } else {
                        // The next button passes true (forward) and the previous button passes
                        // false (backward).
                        mFindWeb.findNext(v.getId() == R.id.find_next);
                    }
                }
            };
            mFindBar.findViewById(R.id.find_next).setOnClickListener(nav);
            mFindBar.findViewById(R.id.find_prev).setOnClickListener(nav);
            mFindBar.findViewById(R.id.find_close).setOnClickListener(nav);
        }
        // The count is cleared and a fresh find listener is set on every open, because the page
        // may differ from the last one.
        final TextView count = mFindBar.findViewById(R.id.find_count);
        count.setText("");
        web.setFindListener(new WebView.FindListener() {
            @Override
            public void onFindResultReceived(int active, int matches, boolean done) {
                // active is zero-based, so the first of 5 matches shows as 1/5.
                count.setText(matches == 0 ? "0/0" : (active + 1) + "/" + matches);
            }
        });
        // Adding only when detached avoids adding a view that already has a parent, which addView
        // rejects.
        if (mFindBar.getParent() == null) content().addView(mFindBar);
        mFindBar.findViewById(R.id.find_input).requestFocus();
    }

    private void showPainter() {
        // A second call while a layer is on screen is ignored. Otherwise a new layer with a blank
        // PainterView replaces the old one, and earlier strokes are dropped.
        if (mPainterLayer != null && mPainterLayer.getParent() != null) return;
        mPainterLayer = LayoutInflater.from(mMain).inflate(R.layout.draw_page_layer, content(), false);
        mPainter = new PainterView(mMain);
        ((ViewGroup) mPainterLayer.findViewById(R.id.draw_canvas)).addView(mPainter,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPainterLayer.findViewById(R.id.draw_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing discards the strokes without saving.
                content().removeView(mPainterLayer);
            }
        });
        mPainterLayer.findViewById(R.id.draw_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = savePainting();
                // When saving fails nothing is shown and the layer stays open.
                if (path != null) {
                    Toast.makeText(mMain, mMain.getString(R.string.draw_saved) + path, Toast.LENGTH_SHORT).show();
                    // Other components learn the saved file's path through this EventBus event.
                    EventBus.getDefault().post(new EvtPainterSave(path));
                    content().removeView(mPainterLayer);
                }
            }
        });
        content().addView(mPainterLayer);
    }

    /** The page under the drawing plus the strokes, written as a PNG; null on failure. */
    String savePainting() {
        // Sizes are clamped to 1 because Bitmap.createBitmap throws for a zero size, which a view
        // that has not been laid out would give.
        int w = Math.max(mPainter.getWidth(), 1), h = Math.max(mPainter.getHeight(), 1);
        try {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // A white base keeps transparent parts of the page from staying transparent in the
            // PNG.
            canvas.drawColor(Color.WHITE);
            WebView web = currentWebView();
            if (web != null) web.draw(canvas);
            // Strokes are drawn after the page so they appear on top of it.
            mPainter.draw(canvas);
            // The app's external Pictures folder is used; getExternalFilesDir returns null when
            // external storage is unavailable, and then internal files storage is used.
            File dir = mMain.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) dir = mMain.getFilesDir();
            dir.mkdirs();
            // The millisecond timestamp in the name gives each save its own file.
            File file = new File(dir, "draw_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            bitmap.recycle();
            return file.getAbsolutePath();
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    /** Finger drawing in red strokes. */
    static class PainterView extends View {
        /**
         * One Path collects every stroke and is never reset, so it grows for as long as this view
         * lives.
         */
        private final Path mPath = new Path();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PainterView(Context context) {
            super(context);
            mPaint.setColor(Color.RED);
            mPaint.setStyle(Paint.Style.STROKE);
            // The stroke is 6 dp converted to pixels, for example 18 px at density 3.
            mPaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            // Down starts a new subpath; every other action (move, up, cancel) extends the line to
            // the touch point.
            if (e.getAction() == MotionEvent.ACTION_DOWN) mPath.moveTo(e.getX(), e.getY());
            else mPath.lineTo(e.getX(), e.getY());
            invalidate();
            // Returning true claims the gesture so the following move events reach this view.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(mPath, mPaint);
        }
    }
}
