/*
 * A ViewPager whose paging can be switched off and whose background follows the app skin.
 * disableScroll and enableScroll flip one flag that both touch handlers and scrollTo check, so
 * swipes and offset changes stop while it is off. The background drawable is looked up by name in
 * the skin manager at construction and again on each skin-changed event. The EventBus subscription
 * is made in the constructor, dropped on detach and renewed on reattach, with mReg keeping it from
 * being registered twice.
 */
package com.privitor.dotbrowser.view.hmpage.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.privitor.dotbrowser.night.NightManager;
import com.zhy.changeskin.SkinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 可设置是否可以滑动的ViewPager
 */
public class HomeViewPager extends ViewPager {

    public HomeViewPager(Context context) {
        this(context, null);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        EventBus.getDefault().register(this);
        mReg = true;
        // 设置皮肤背景
        setBackground(
                SkinManager.getInstance().getResourceManager().getDrawableByName("skin_top_home_bg")
        );
    }


    private final int nightBg = 0xFF222222;
    private final int dayBg = 0xFFF0F0F0;

    private boolean mCanScroll = true;

    public void disableScroll() {
        mCanScroll = false;
    }

    public void enableScroll() {
        mCanScroll = true;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Dropping the call also stops offset changes the pager makes through scrollTo, so the
        // visible page offset stays put while disabled.
        if (mCanScroll) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCanScroll) {
            // Returning false leaves the event unconsumed, so it goes back to the parent instead
            // of moving pages.
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mCanScroll) {
            // Not intercepting lets child views receive the whole touch stream.
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * True while subscribed; init sets it first, so the first attach does not register a second
     * time.
     */
    private boolean mReg;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mReg) {
            EventBus.getDefault().register(this);
            mReg = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mReg) {
            EventBus.getDefault().unregister(this);
            mReg = false;
        }
    }

    /**
     * 监听皮肤切换.
     *
     * @param event EvtSkinChanged
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinChanged(NightManager.EvtSkinChanged event) {
        // ThreadMode.MAIN delivers the event on the main thread, where setBackground must run.
        setBackground(
                SkinManager.getInstance().getResourceManager().getDrawableByName("skin_top_home_bg")
        );
    }
}
