/*
 * Shows four record lists (private diary, favorites, downloads, history) as ViewPager tabs and can
 * hide them behind a number lock. initData builds the tabs and applies the current lock state.
 * Clicks on the lock checkbox, the lock button and the edit icon go through otherOnClicked.
 * LockEvent results arrive through EventBus and decide whether the pager or the lock panel is
 * shown. Whether the lock is on is read and written through MyUtils, and the password is read from
 * the cipher_number preference.
 */
package com.privitor.dotbrowser.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bkhis.activity.CollectActivity;
import com.privitor.dotbrowser.bkhis.activity.HistoryActivity;
import com.privitor.dotbrowser.bkhis.fragment.DownLoadListFragment;
import com.privitor.dotbrowser.bkhis.fragment.HistoryFragment;
import com.privitor.dotbrowser.config.UmengConstant;
import com.privitor.dotbrowser.ui.activity.DiaryListActivity;
import com.privitor.dotbrowser.ui.activity.NumLockActivity;
import com.privitor.dotbrowser.utils.MyUtils;
import com.google.android.material.tabs.TabLayout;
import com.mydown.ui.DownloadListActivity;
import com.thl.commonframe.config.PreferenceConfig;
import com.thl.framework.event.BottomMenuEvent;
import com.thl.framework.event.LockEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SafeBoxFragment extends MyBaseFragment {
    @BindView(R.id.tb_layout)
    TabLayout tabLayout;

    @BindView(R.id.layout_lock)
    LinearLayout layoutLock;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    // 主浏览部分
    @BindView(R.id.content)
    RelativeLayout mainBrowser;

    @BindView(R.id.cb_num_lock_show)
    CheckBox numLockCheckBox;

    private MyFragmentStatePagerAdapter pagerAdapter;

    /**
     * Parallel to safeBoxTypeVos: title i labels fragment i, and handleClick relies on the same
     * order.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> safeBoxTypeVos = new ArrayList<>();


    @Override
    public void initData() {
        super.initData();
        initTab();
        updateOpenNumLockState(false);
    }

    /**
     * If the lock is off, the pager is shown. If it is on, the pager is shown only when
     * isOpenSuccess is true and otherwise the lock panel is shown. For example, initData passes
     * false, so with the lock on the panel stays up until a LockEvent reports success.
     */
    private void updateOpenNumLockState(boolean isOpenSuccess) {
        if(MyUtils.isOpenNumLockWindow()) {
            numLockCheckBox.setChecked(true);

            if(isOpenSuccess) {
                layoutLock.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
            } else{
                layoutLock.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
            }
        }else{
            numLockCheckBox.setChecked(false);
            layoutLock.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    private void initTab() {
         safeBoxTypeVos.add("私密日记");
        safeBoxTypeVos.add("收藏记录");
        safeBoxTypeVos.add("下载记录");
        safeBoxTypeVos.add("浏览记录");
        // 小标题 fragment列表
      fragments.add(HomeFragment.newInstance());
        fragments.add(CollectionFragment.newInstance());
        fragments.add(new DownLoadListFragment());
        fragments.add(new HistoryFragment());

        tabLayout.addTab(tabLayout.newTab());
        // 设置TabLayout支持ViewPager.否则无法设置vp监听，以及Tab标题显示问题
        tabLayout.setupWithViewPager(viewPager, false);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's fragment reaches
        // RESUMED; the others stop at STARTED.
        pagerAdapter = new MyFragmentStatePagerAdapter(fragments, getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(pagerAdapter);
        // 默认配置
        viewPager.setOffscreenPageLimit(1);
        // Tabs built from the adapter have no text, since the adapter supplies no page titles, so
        // the titles are set here afterward. getTabAt(i) finds a tab for each i because both lists
        // hold four entries.
        for (int i = 0; i < safeBoxTypeVos.size(); i++) {
                tabLayout.getTabAt(i).setText(safeBoxTypeVos.get(i));
        }
        viewPager.setCurrentItem(0);
    }

    /**
     * For the checkbox, CheckBox toggles before the click is delivered, so showNumLockSetting sees
     * the new checked state.
     */
    @OnClick({R.id.cb_num_lock_show,R.id.btn_lock,R.id.img_edit})
    public void otherOnClicked(View view) {
        switch (view.getId()) {
            case R.id.cb_num_lock_show:
                showNumLockSetting();
                // Only the checkbox click records the analytics point.
                UmengConstant.addBuriedPoint("保险箱");
                break;
            case R.id.btn_lock:
                showNumLockSetting();
                break;
            case R.id.img_edit:
                handleClick();
                break;
            default:
                break;
        }
    }

    private void handleClick() {
        // Each position follows the order of the fragments list, so position 2 opens the download
        // list.
        int position = viewPager.getCurrentItem();
        switch (position) {
            case 0:// 私密日记
                MyUtils.startActivity(Objects.requireNonNull(getActivity()), DiaryListActivity.class);
                break;
            case 1:// 收藏
                MyUtils.startActivity(Objects.requireNonNull(getActivity()), CollectActivity.class);
                break;
            case 2: // 下载
                MyUtils.startActivity(Objects.requireNonNull(getActivity()), DownloadListActivity.class);

                break;
            case 3: // 历史记录
                MyUtils.startActivity(Objects.requireNonNull(getActivity()), HistoryActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Checked with no stored password opens NumLockActivity with isSetting true and leaves the
     * stored lock flag as it was. Checked with a password turns the flag on and shows the lock
     * screen. Unchecked turns the flag off and shows the pager at once.
     */
    private void showNumLockSetting() {
        if (numLockCheckBox.isChecked()) {
            String pwd = PreferenceConfig.getKeyValue("cipher_number", String.class);
            if(TextUtils.isEmpty(pwd)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSetting", true);
                MyUtils.startActivity(getContext(), NumLockActivity.class, bundle);
            }else{
                MyUtils.setOpenNumLockWindow(true);
                MyUtils.showNumLockActivity(getActivity());
            }
        }else{
            MyUtils.setOpenNumLockWindow(false);
            updateOpenNumLockState(false);
        }
    }


    /**
     * 密码输入打开事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LockEvent event) {
        // Called on the main thread, so views can be changed directly.
        updateOpenNumLockState(event.isOpenSuccess());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BottomMenuEvent event) {
        // When MyUtils reports that the tip should be shown, the flag is updated and the toast is
        // posted 500 ms later. The Handler uses the main looper because this handler runs on the
        // main thread.
        if(MyUtils.isShowKnownTipView()) {

            MyUtils.setKnownTipView(true);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKnowTip();
                }
            }, 500);
        }

    }
    private void showKnowTip() {
        // The fragment may have been detached during the 500 ms delay, so the toast is skipped
        // without an activity.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "勾选“密码锁”并设置密码后，进入保险箱需要输入密码", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shares the fragment's own list, so getCount and getItem always reflect the current contents
     * of fragments.
     */
    private class MyFragmentStatePagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public MyFragmentStatePagerAdapter(List<Fragment> fragments, FragmentManager fragmentManager, int behavior) {
            super(fragmentManager, behavior);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    @Override
    public int thisLayoutResourceId() {
        return R.layout.fragment_safe_box;
    }

}
