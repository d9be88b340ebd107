/*
 * Main screen: hosts the bottom navigation bar with its fragments, counts launches, requests
 * runtime permissions and handles leaving the app. initializeView binds the views, bumps the
 * stored use counter, publishes the fragment manager through MyApplication, builds the navigation
 * bar and loads an express advert. initData then creates the exit advert dialog and requests
 * permissions. Back presses show that dialog while it exists, and otherwise fall back to a
 * press-twice-to-exit check.
 */
package com.privitor.dotbrowser.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privitor.dotbrowser.MyApplication;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.dialog.ClosedAdvertDialog;
import com.privitor.dotbrowser.listener.MyTouchListener;
import com.privitor.dotbrowser.ui.fragment.FindFragment;
import com.privitor.dotbrowser.ui.fragment.MineFragment;
import com.privitor.dotbrowser.ui.fragment.SafeBoxFragment;
import com.privitor.dotbrowser.ui.fragment.TargetFragment;
import com.privitor.dotbrowser.utils.MyUtils;
import com.next.easynavigation.view.EasyNavigationBar;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.thl.commonframe.config.PreferenceConfig;
import com.thl.framework.event.BottomMenuEvent;
import com.thl.framework.statusbar.StatusBarTransluteUtils;
import com.thl.thl_advertlibrary.helper.CommonAdvertLoadHelper;
import com.thl.thl_advertlibrary.helper.NewTTExpressAdvHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends MyBaseAppActivity {

    @BindView(R.id.navigation_bar) EasyNavigationBar navigationBar;
    private long exitTime = 0;
    /**
     * Titles, selected icons and normal icons are matched by index, so these three arrays must
     * keep the same length and order.
     */
    private String[] tabText = {"首页", "保险箱", "菜单", "发现", "我的"};
    private int[] selectIcon = new int[] {R.mipmap.sy_icon_souye_xian, R.mipmap.tab_icon_baoxian_xian, R.mipmap.tab_icon_caidan_xian,
            R.mipmap.tab_icon_faxian_xian, R.mipmap.tab_icon_wode_xian};
    private int[] normalIcon = new int[] {R.mipmap.sy_icon_souye_yin, R.mipmap.tab_icon_baoxian_yin, R.mipmap.tab_icon_caidan_yin,
            R.mipmap.tab_icon_faxian_yin, R.mipmap.tab_icon_wode_yin};
    /**
     * Filled in initializeView before initialNavigationBar passes it to the bar.
     */
    private List<Fragment> fragments = new ArrayList<>();
    ClosedAdvertDialog closedAdvertDialog;
    private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<>();

    public EasyNavigationBar getNavigationBar() {
        return navigationBar;
    }

    @Override
    public void initializeView() {
        super.initializeView();
        unbinder = ButterKnife.bind(this);

        StatusBarTransluteUtils.newInstance(this).setStatusBarTransparent().setTextBlack(true);
        // A stored launch counter that is read, incremented and written back on every
        // initializeView; for example, 4 becomes 5.
        int i = PreferenceConfig.getKeyValue("number_of_used", Integer.class);
        PreferenceConfig.setKeyValue("number_of_used", i + 1);
        // Kept in a static on MyApplication so code outside this activity can reach this
        // activity's fragment manager.
        MyApplication.fragmentManager = getSupportFragmentManager();
        fragments.add(new TargetFragment());
        fragments.add(new SafeBoxFragment());
        fragments.add(new FindFragment());
        fragments.add(new MineFragment());
        initialNavigationBar();
        CommonAdvertLoadHelper.shoNewExpressAdv(this, new NewTTExpressAdvHelper.TTExpressAdvListener() {
            @Override public void onSkip() {

            }

            @Override public void onNetworkError() {

            }
        }, "mainadmulti");
    }

    private void initialNavigationBar() {
        navigationBar.normalIconItems(normalIcon).titleItems(tabText).selectIconItems(selectIcon).fragmentList(fragments).fragmentManager(
                getSupportFragmentManager()).canScroll(true).addAsFragment(false).mode(1)
                .navigationHeight(56).addIconSize(21).iconSize(21).tabTextSize(10).tabTextTop(2).normalTextColor(Color.parseColor("#071A2A"))
                .selectTextColor(getResources().getColor(R.color.colorPrimary)).onTabClickListener(new EasyNavigationBar.OnTabClickListener() {
                    @Override
                    public boolean onTabSelectEvent(View view, int position) {
                        //点击事件
                        if (position == 2) {
                            // Only tab 2, the 菜单 entry, returns true; every other tab returns
                            // false.
                            return true;
                        }
                        if (position == 1) {
                            // Tab 1 also posts a BottomMenuEvent on the default EventBus before
                            // returning false like the rest.
                            EventBus.getDefault().post(new BottomMenuEvent());
                        }
                        return false;
                    }
                }).build();
    }

    @Override
    public void initData() {
        closedAdvertDialog = new ClosedAdvertDialog(this);
        //申请权限
        RxPermissions rxPermissions = new RxPermissions(this);
        // The result of each permission is not read one by one; the callback only rechecks
        // WRITE_EXTERNAL_STORAGE and shows a long toast when it is still denied.
        rxPermissions.request(Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribeOn(
                AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {

                if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    showToast("未授权权限，部分功能无法实现", Toast.LENGTH_LONG);
                }

            }
        });

        // Called right after the permission request starts, without waiting for its result.
        MyUtils.showNumLockActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window is not left attached to an
        // activity that is being destroyed.
        if (closedAdvertDialog != null) {
            closedAdvertDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 返回界面退出广告
     */
    @Override
    public void onBackPressed() {
        try {
            // closedAdvertDialog is created in initData, so after startup Back normally shows the
            // dialog, and exitHint is reached only if the dialog is still null.
            if (closedAdvertDialog != null) {
                closedAdvertDialog.show();
            } else {
                exitHint();
            }
        } catch (Exception e) {
            // If showing the dialog throws, a fresh dialog is built and shown; an exception from
            // this second attempt is not caught.
            closedAdvertDialog = new ClosedAdvertDialog(this);
            closedAdvertDialog.show();
        }
    }

    private void exitHint() {
        // exitTime starts at 0, so the first press always shows the toast. A press at 10000 ms
        // sets exitTime to 10000; a second press at 11500 ms comes 1500 ms later and exits, while
        // one at 12500 ms only shows the toast again.
        if (System.currentTimeMillis() - exitTime > 2000) {
            MyUtils.showToast(this, getResources().getString(R.string.exit_press_again), Toast.LENGTH_LONG);
            exitTime = System.currentTimeMillis();
        } else {
            supportFinishAfterTransition();
            // System.exit(0) ends the whole process right after finishing, not just this activity.
            System.exit(0);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public int thisLayoutResourceId() {
        return R.layout.activity_home;
    }
}
