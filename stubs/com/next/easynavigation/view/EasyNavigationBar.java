// Stands in for EasyNavigationBar (com.next.easynavigation): a bottom tab bar over a ViewPager of fragments, with an optional middle "add" button.
package com.next.easynavigation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class EasyNavigationBar extends LinearLayout {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_ADD = 1;

    public interface OnTabClickListener {
        boolean onTabSelectEvent(View view, int position);
    }

    private int[] normalIcons = new int[0], selectIcons = new int[0];
    private String[] titles = new String[0];
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    private boolean canScroll, addAsFragment;
    private int mode = MODE_NORMAL, navigationHeight = 60, addIconSize = 36, iconSize = 22, tabTextSize = 12, tabTextTop = 2;
    private int normalTextColor = 0xff666666, selectTextColor = 0xff333333;
    private OnTabClickListener onTabClickListener;
    private ViewPager viewPager;
    private LinearLayout tabBar;

    public EasyNavigationBar(Context context) { this(context, null); }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EasyNavigationBar normalIconItems(int[] icons) { normalIcons = icons; return this; }
    public EasyNavigationBar selectIconItems(int[] icons) { selectIcons = icons; return this; }
    public EasyNavigationBar titleItems(String[] items) { titles = items; return this; }
    public EasyNavigationBar fragmentList(List<Fragment> list) { fragments = list; return this; }
    public EasyNavigationBar fragmentManager(FragmentManager manager) { fragmentManager = manager; return this; }
    public EasyNavigationBar canScroll(boolean scroll) { canScroll = scroll; return this; }
    public EasyNavigationBar addAsFragment(boolean asFragment) { addAsFragment = asFragment; return this; }
    public EasyNavigationBar mode(int m) { mode = m; return this; }
    public EasyNavigationBar navigationHeight(int dp) { navigationHeight = dp; return this; }
    public EasyNavigationBar addIconSize(int dp) { addIconSize = dp; return this; }
    public EasyNavigationBar iconSize(int dp) { iconSize = dp; return this; }
    public EasyNavigationBar tabTextSize(int sp) { tabTextSize = sp; return this; }
    public EasyNavigationBar tabTextTop(int dp) { tabTextTop = dp; return this; }
    public EasyNavigationBar normalTextColor(int color) { normalTextColor = color; return this; }
    public EasyNavigationBar selectTextColor(int color) { selectTextColor = color; return this; }
    public EasyNavigationBar onTabClickListener(OnTabClickListener l) { onTabClickListener = l; return this; }

    /** The middle tab in add mode, or -1. */
    private int addIndex() { return mode == MODE_ADD ? titles.length / 2 : -1; }

    private int pageOfTab(int tab) { return addIndex() >= 0 && !addAsFragment && tab > addIndex() ? tab - 1 : tab; }

    private int tabOfPage(int page) { return addIndex() >= 0 && !addAsFragment && page >= addIndex() ? page + 1 : page; }

    private int dp(int v) { return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics()); }

    public EasyNavigationBar build() {
        removeAllViews();
        viewPager = new ViewPager(getContext()) {
            @Override public boolean onInterceptTouchEvent(MotionEvent ev) { return canScroll && super.onInterceptTouchEvent(ev); }
            @Override public boolean onTouchEvent(MotionEvent ev) { return canScroll && super.onTouchEvent(ev); }
        };
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabBar = new LinearLayout(getContext());
        tabBar.setBackgroundColor(0xffffffff);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(navigationHeight)));
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            int size = dp(i == addIndex() ? addIconSize : iconSize);
            tab.addView(icon, new LayoutParams(size, size));
            TextView text = new TextView(getContext());
            text.setText(titles[i]);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.topMargin = dp(tabTextTop);
            tab.addView(text, lp);
            tab.setOnClickListener(v -> onTabClicked(v, position));
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override public Fragment getItem(int position) { return fragments.get(position); }
            @Override public int getCount() { return fragments.size(); }
        });
        viewPager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int page) { showSelected(tabOfPage(page)); }
        });
        showSelected(0);
        return this;
    }

    private void onTabClicked(View view, int position) {
        if (onTabClickListener != null && onTabClickListener.onTabSelectEvent(view, position)) return;
        if (position == addIndex() && !addAsFragment) return;
        viewPager.setCurrentItem(pageOfTab(position), false);
        showSelected(position);
    }

    private void showSelected(int position) {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) tabBar.getChildAt(i);
            boolean on = i == position;
            int[] icons = on && i < selectIcons.length ? selectIcons : normalIcons;
            if (i < icons.length) ((ImageView) tab.getChildAt(0)).setImageResource(icons[i]);
            ((TextView) tab.getChildAt(1)).setTextColor(on ? selectTextColor : normalTextColor);
            tab.setSelected(on);
        }
    }

}
