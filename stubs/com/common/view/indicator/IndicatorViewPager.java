// Stands in for IndicatorViewPager of the ViewPagerIndicator kit (com.common.view.indicator): joins an Indicator's tabs to a ViewPager's pages.
package com.common.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class IndicatorViewPager {
    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    public interface IndicatorPagerAdapter {
        int getCount();
        View getViewForTab(int position, View convertView, ViewGroup container);
        View getViewForPage(int position, View convertView, ViewGroup container);
        int getItemPosition(Object object);
    }

    public static abstract class IndicatorViewPagerAdapter implements IndicatorPagerAdapter {
        @Override public int getItemPosition(Object object) { return PagerAdapter.POSITION_UNCHANGED; }
    }

    private final Indicator indicator;
    private final ViewPager viewPager;
    private OnIndicatorPageChangeListener listener;
    private int current;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                int pre = current;
                current = position;
                indicator.select(position);
                if (listener != null) listener.onIndicatorPageChange(pre, position);
            }
        });
    }

    public void setAdapter(final IndicatorPagerAdapter adapter) {
        indicator.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tab = adapter.getViewForTab(i, null, indicator);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            indicator.addView(tab);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return adapter.getCount(); }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public int getItemPosition(Object object) { return adapter.getItemPosition(object); }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                // Each page is built anew with a null convertView, whereas the library recycles
                // page views and hands earlier ones back.
                View page = adapter.getViewForPage(position, null, container);
                container.addView(page);
                return page;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        current = viewPager.getCurrentItem();
        indicator.select(current);
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) { this.listener = listener; }
}
