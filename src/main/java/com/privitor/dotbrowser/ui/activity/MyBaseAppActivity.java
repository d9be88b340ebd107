package com.privitor.dotbrowser.ui.activity;

import android.os.Bundle;

import com.privitor.dotbrowser.utils.MyUtils;
import com.thl.commonframe.base.BaseAppActivity;
import com.thl.commonframe.base.BaseAppFragment;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: ButterKnife binding, EventBus registration for screens with @Subscribe
 * methods, and the number lock shown when the app comes back from the background.
 */
public class MyBaseAppActivity extends BaseAppActivity {

    private static int startedCount;
    private static boolean wentBackground;

    protected Unbinder unbinder;
    /** Whether this screen shows the number lock when the app returns to it from the background. */
    protected boolean isNumberLockShowForCur = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the hooks run, as subclasses that override initData without super use it.
        mContext = this;
        super.onCreate(savedInstanceState);
        if (BaseAppFragment.hasSubscriber(getClass()) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initializeView() {
        unbinder = ButterKnife.bind(this);
    }

    protected void initPubTitleBar(String title, boolean hasBack, String menuName) {
        initPubTitleBar(title, hasBack, menuName, "");
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (startedCount++ == 0 && wentBackground) {
            wentBackground = false;
            if (isNumberLockShowForCur) MyUtils.showNumLockActivity(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (--startedCount == 0 && !isChangingConfigurations()) wentBackground = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            try { unbinder.unbind(); } catch (IllegalStateException ignored) { }
        }
    }
}
