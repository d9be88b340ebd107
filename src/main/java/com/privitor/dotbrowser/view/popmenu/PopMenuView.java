/*
 * Runs a pop-up menu that slides up from the bottom of a MainActivity. It inflates a container
 * with a hidden menu panel and animates the panel in with show() and out with hide(), turning the
 * activity's mask on and off through setPopMaskView. Each item click first hides the menu without
 * animation, then forwards to the IPopMenu set by setActionListener. Refresh, share and copy URL
 * are refused while isShare is false. When the show animation ends, a Handler message refreshes
 * the night, no-image and incognito items. Touches on the container outside the panel close it,
 * except those in the activity's bottom bar.
 */
package com.privitor.dotbrowser.view.popmenu;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.di.AppDi;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.activity.MainActivity;
import com.privitor.dotbrowser.activity.setting.BrowserSettings;
import com.privitor.dotbrowser.activity.setting.PreferenceManager;
import com.privitor.dotbrowser.night.NightManager;
import com.privitor.dotbrowser.utils.BrowserHelper;
import com.zhy.changeskin.SkinManager;

import javax.inject.Inject;

/**
 * Handles clicks on its own menu items and touches on the inflated container; initMenuView
 * registers both listeners on every rebuild.
 */
public class PopMenuView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * Public so the members injector can assign it directly. It stays null until the injection at
     * the end of the one-argument constructor, and setTurnOnStatus reads it.
     */
    @Inject
    public PreferenceManager mPreferences;

    private TextView mNoPicView;
    private TextView mRefreshView;
    private TextView mCopyUrlView;
    private TextView mShareView;
    private TextView mNoHistoryView;
    private LinearLayout mSwitcherView;
    private TextView mNightModeView;
    private View mContainerView = null;
    private Context mContext = null;
    /**
     * Receives the item actions. It is null until setActionListener runs, and again after destroy;
     * while it is null, a click only hides the menu.
     */
    private IPopMenu menu = null;
    /**
     * The activity's bottom bar, read in onTouch so that touches in its vertical band are left for
     * the bar to handle.
     */
    private View mBottom = null;
    private View mMenuContainer = null;
    private TextView mDesksCountTextView = null;
    /**
     * True when the current page allows page-specific actions. It starts false, so refresh, share
     * and copy URL show a toast and do nothing until setCurrentPageEnable is called.
     */
    private boolean isShare;

    /**
     * Inflates the views before the cast on the next lines, and that cast throws
     * ClassCastException unless context is a MainActivity. Injection runs last, so mPreferences is
     * set only once construction completes.
     */
    public PopMenuView(final Context context) {
        super(context);
        this.mContext = context;
        initMenuView(context);
        MainActivity mainActivity = (MainActivity) context;
        mBottom = mainActivity.bottomLayout;
        AppDi.getInstance().getAppComponent().inject(this);
    }

    public PopMenuView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * Drops the references to the activity, its bottom bar and the action listener; getMain()
     * returns null afterwards.
     */
    public void destroy() {
        mContext = null;
        mBottom = null;
        menu = null;
    }

    /**
     * Inflates with a null parent and then attaches the tree with addView. reloadViews calls
     * removeAllViews first, so a rebuild does not stack a second copy. Both the container and the
     * panel end up GONE, so a fresh menu starts closed.
     */
    private void initMenuView(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContainerView = inflater.inflate(R.layout.page_menu_window_container, null);
        addView(mContainerView);
        mMenuContainer = mContainerView.findViewById(R.id.menu_container);
        mContainerView.setOnTouchListener(this);
        mMenuContainer.setVisibility(GONE);
        mNoPicView = (TextView) mMenuContainer.findViewById(R.id.menu_no_pic);
        mRefreshView = (TextView) mMenuContainer.findViewById(R.id.menu_refresh);
        TextView settingsView = (TextView) mMenuContainer.findViewById(R.id.menu_settings1);
        mShareView = (TextView) mMenuContainer.findViewById(R.id.menu_share);
        mNightModeView = (TextView) mMenuContainer.findViewById(R.id.menu_night_mode_page1);
        TextView noPicButton = (TextView) mMenuContainer.findViewById(R.id.menu_no_pic);
        mNoHistoryView = (TextView) mMenuContainer.findViewById(R.id.menu_no_history1);
        mCopyUrlView = (TextView) mMenuContainer.findViewById(R.id.menu_copy_page_url1);
        mSwitcherView = (LinearLayout) mMenuContainer.findViewById(R.id.menu_switcher);
        // Searched from this view rather than the panel, which works only because the container
        // was added to this view a few lines above.
        mDesksCountTextView = (TextView) findViewById(R.id.desk_switcher_label);
        mShareView.setOnClickListener(this);
        mRefreshView.setOnClickListener(this);
        mNoHistoryView.setOnClickListener(this);
        mCopyUrlView.setOnClickListener(this);
        mSwitcherView.setOnClickListener(this);
        noPicButton.setOnClickListener(this);
        settingsView.setOnClickListener(this);
        mNightModeView.setOnClickListener(this);
        // Applies the current skin to the newly inflated tree; a rebuild through reloadViews
        // reapplies it.
        SkinManager.getInstance().injectSkin(mContainerView);
        mContainerView.setVisibility(GONE);
    }

    /**
     * Rebuilds the menu 150 ms after a configuration change, such as a rotation, so the new layout
     * resources are used. Any exception thrown by the rebuild is caught and ignored.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 延迟重建菜单视图
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    reloadViews();
                } catch (Exception e) {
                }
            }
        }, 150);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reads the visibility before removeAllViews because the rebuilt views always start GONE. For
     * example, if the menu was open during a rotation, the new panel is shown again through
     * show(), slide animation included.
     */
    private void reloadViews() {
        boolean visible = isVisibility();
        removeAllViews();
        initMenuView(mContext);
        if (visible) {
            show();
        }
        requestLayout();
    }

    /**
     * Tests the panel rather than the container, so the menu counts as closed as soon as the panel
     * is GONE.
     */
    public boolean isVisibility() {
        return mMenuContainer.getVisibility() != GONE;
    }

    /**
     * Returns 0 until the panel has been laid out. On a first show, that makes the slide run from
     * 0 to 0, so the panel appears without moving.
     */
    private int getPopHeight() {
        return mMenuContainer.getHeight();
    }

    /**
     * Returns null when the context is not a MainActivity, or after destroy has cleared it.
     */
    MainActivity getMain() {
        if (mContext instanceof MainActivity) {
            return (MainActivity) mContext;
        } else {
            return null;
        }
    }

    /**
     * Used by every item click, so the panel disappears at once before the action runs.
     */
    void hideNoAnimation() {
        getMain().setPopMaskView(false);
        mMenuContainer.setVisibility(GONE);
        mContainerView.setVisibility(GONE);
    }

    /**
     * Slides the panel down by its own height over 180 ms while the container fades out over 170
     * ms. For a 400 px panel, the translation runs from 0 to 400. Both views become GONE only when
     * the slide ends. The mask is switched off immediately.
     */
    public void hide() {
        int height = getPopHeight();
        getMain().setPopMaskView(false);
        Animation outTop = null;
        try {
            outTop = new TranslateAnimation(
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, height);
        } catch (Exception e) {
            outTop = null;
        }
        if (outTop == null) {
            mContainerView.setVisibility(GONE);
            mMenuContainer.setVisibility(GONE);
        }
        outTop.setDuration(180);
        // Started from onAnimationStart so the fade and the slide begin together.
        final AlphaAnimation maskAnimation = new AlphaAnimation(1.0f, 0f);
        maskAnimation.setDuration(170);
        outTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mContainerView.startAnimation(maskAnimation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mContainerView.setVisibility(GONE);
                mMenuContainer.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // When the panel has no measured height there is nothing to slide, so both views are
        // hidden directly.
        if (height >0) {
            mMenuContainer.startAnimation(outTop);
        }
        else {
            mContainerView.setVisibility(GONE);
            mMenuContainer.setVisibility(GONE);
        }
    }

    private void showNoAnimation() {
        getMain().setPopMaskView(true);
        mContainerView.setVisibility(VISIBLE);
        mMenuContainer.setVisibility(VISIBLE);
    }

    /**
     * Message code understood by the handler below; the Handler is bound to the looper of the
     * thread that builds this view.
     */
    private final int SET_TURNON_STUTAS = 100;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SET_TURNON_STUTAS:
                    setTurnOnStatus();
                    break;
            }
        }
    };

    /**
     * Posts the message instead of calling setTurnOnStatus directly, so the refresh runs on a
     * later loop pass, after the animation callback has returned.
     */
    private void setViewTurnOnStutas() {
        Message msgmsg = new Message();
        msgmsg.what = SET_TURNON_STUTAS;
        handler.sendMessage(msgmsg);
    }

    /**
     * Makes both views visible before starting the animation, so the panel is drawn during the
     * slide. It then slides from its height to 0 over 100 ms with a decelerating curve. The mask
     * turns on when the slide starts, and the item states refresh after it ends.
     */
    public void show() {
        int height = getPopHeight();
        mContainerView.setVisibility(VISIBLE);
        mMenuContainer.setVisibility(VISIBLE);
        Animation thisAnimation = null;
        thisAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, height,
                Animation.ABSOLUTE, 0f);
        thisAnimation.setInterpolator(new DecelerateInterpolator(0.7f));
        thisAnimation.setDuration(100);
        // Holds the end position until onAnimationEnd clears the animation.
        thisAnimation.setFillAfter(true);
        thisAnimation.setFillEnabled(true);
        thisAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (getMain() != null) {
                    getMain().setPopMaskView(true);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mMenuContainer.clearAnimation();
                setViewTurnOnStutas();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mMenuContainer.startAnimation(thisAnimation);

        // Shows the count from the activity's model on the switcher label, skipping the update
        // when the activity instance or its model is null.
        if (MainActivity.getInstance() != null && MainActivity.getInstance().getModel() != null) {
            mDesksCountTextView.setText(Integer.toString(MainActivity.getInstance().getModel().getCount()));
        }
    }

    void setActionListener(IPopMenu m) {
        menu = m;
    }

    /**
     * Every branch hides the menu before doing anything else, so even a refused action closes it.
     * Refresh, share and copy URL return early with a toast when isShare is false.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_refresh:
                // 隐藏当前窗口
                hideNoAnimation();
                if (!isShare) {
                    ToastUtils.showShort("首页不支持刷新！");
                    return;
                }
                // 进行操作
                if (menu != null) {
                    menu.onRefresh();
                }
                break;
            // Switches to the opposite of the current incognito mode and sets the hovered state to
            // the new value straight away, without waiting for setTurnOnStatus.
            case R.id.menu_no_history1:
                hideNoAnimation();
                if (menu != null) {
                    if (BrowserSettings.getInstance().getIncognitoMode()) {
                        menu.onIncognito(false);
                        mNoHistoryView.setHovered(false);
                    } else {
                        menu.onIncognito(true);
                        mNoHistoryView.setHovered(true);
                    }
                }
                break;
            case R.id.menu_share:
                // 隐藏当前窗口
                hideNoAnimation();
                if (!isShare) {
                    ToastUtils.showShort("首页不支持分享！");
                    return;
                }
                if (menu != null) {
                    menu.onSharePage();
                }
                break;
            case R.id.menu_switcher:
                hideNoAnimation();
                if (menu != null) {
                    menu.onWindows();
                }
                break;
            case R.id.menu_copy_page_url1:
                hideNoAnimation();
                if (!isShare) {
                    ToastUtils.showShort("首页不支持复制网址！");
                    return;
                }
                if (menu != null) {
                    menu.onCopyLink();
                }
                break;
            case R.id.menu_no_pic:
                // 隐藏当前窗口
                hideNoAnimation();
                if (menu != null) {
                    menu.onNonPicMode();
                }
                break;
            case R.id.menu_night_mode_page1:
                hideNoAnimation();
                if (menu != null) {
                    menu.onNightMode();
                }
                break;
            case R.id.menu_settings1: {
                hideNoAnimation();
                if (menu != null) {
                    menu.onOpenSettings();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Uses the hovered state as an on indicator. No-image mode counts as on for any index above 0:
     * index 0 shows it off, and 1 or 2 show it on. mPreferences must already be injected.
     */
    void setTurnOnStatus() {
        mNightModeView.setHovered(NightManager.isNight());

        if (mPreferences.getNoImageModeIndex() > 0) {
            mNoPicView.setHovered(true);
        } else {
            mNoPicView.setHovered(false);
        }
        //控制无痕模式图标
        mNoHistoryView.setHovered(BrowserSettings.getInstance().getIncognitoMode());
    }

    /**
     * Marks the current page as one where refresh, share and copy URL are refused.
     */
    void setCurrentPageDisable() {
        isShare = false;
    }

    void setCurrentPageEnable() {
        isShare = true;
    }

    /**
     * Acts only while the panel is visible, and returns true then, so the container consumes those
     * touches. On ACTION_DOWN it builds the panel's screen rectangle from its position plus its
     * width and height. For example, a 1080×600 panel at (0, 1200) spans y 1200–1800, so a tap at
     * y 1000 closes the menu. The touch's y is then passed on to the location-bar check.
     */
    @Override
    public boolean onTouch(View v, MotionEvent motion) {
        boolean result = false;
        if (isVisibility()) {
            if (motion.getActionMasked() == MotionEvent.ACTION_DOWN) {
                int x = (int) motion.getRawX();
                int y = (int) motion.getRawY();
                int[] pos = new int[2];
                mMenuContainer.getLocationOnScreen(pos);
                int leftMenu = pos[0];
                int topMenu = pos[1];
                int rightMenu = pos[0] + mMenuContainer.getRight() - mMenuContainer.getLeft();
                int bottomMenu = pos[1] + mMenuContainer.getBottom() - mMenuContainer.getTop();
                mBottom.getLocationOnScreen(pos);
                int topBottom = pos[1];
                int bottomBottom = pos[1] + mBottom.getBottom() - mBottom.getTop();

                //点击菜单以外区域时隐藏popMenu，底部栏区域的点击交给底部栏处理
                if (y > bottomMenu || y < topMenu || x > rightMenu || x < leftMenu) {
                    // Compares only y against the bottom bar's band. A touch there returns false
                    // with the menu still open, so the bar can handle it.
                    if (y < bottomBottom && y >= topBottom) return result;
                    hide();
                    MainActivity mainActivity = (MainActivity) mContext;
                    BrowserHelper.isLocationBarClick(mainActivity.getLocationBar(), y);
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Returns the view itself, for callers that only need a View.
     */
    public View getView() {
        return this;
    }

    public void setScreenFull(boolean isFull) {
    }
}
