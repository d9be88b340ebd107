/*
 * Shows a swipeable guide of image pages with a tab indicator, then leaves for HomeActivity once
 * the user is done. initializeView runs initView, which links the pager to the indicator and the
 * adapter. A page-change listener tracks whether the last page is showing and reveals the enter
 * button only there. Touches on the pager are watched too, so a leftward drag on the last page and
 * a tap on the enter button both start HomeActivity and finish this activity.
 */
package com.privitor.dotbrowser.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.view.indicator.Indicator;
import com.common.view.indicator.IndicatorViewPager;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.utils.MyUtils;

/**
 * @Comment: the main page's introduction
 */
public class GuideActivity extends MyBaseAppActivity implements View.OnTouchListener {

    @BindView(R.id.guide_btn) Button enterBtn;
    private IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflate;
    private float lastX; // the x of slide action down event.
    /**
     * Written only by the page-change listener; the touch handler reads it to decide whether a
     * drag may leave the guide.
     */
    private boolean isLastPage = false; // if now at the last pager
    /**
     * One entry per page; its length is the page count, and its length minus one is the index of
     * the last page.
     */
    private int[] images = new int[] {
            R.mipmap.icon_launcher,
            R.mipmap.icon_launcher,
            R.mipmap.icon_launcher
    };

    protected void initView() {
        MyUtils.setImmersionBar(this);
        ViewPager viewPager = (ViewPager) this.findViewById(R.id.guide_viewPager);
        Indicator indicator = (Indicator) this.findViewById(R.id.guide_indicator);
        viewPager.setOnTouchListener(this);

        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        inflate = LayoutInflater.from(getApplicationContext());
        indicatorViewPager.setAdapter(adapter);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // With three images the last index is 2: moving to page 2 shows the button, and
                // moving back to 0 or 1 hides it again.
                if (currentItem == images.length - 1) {
                    isLastPage = true;
                    enterBtn.setVisibility(View.VISIBLE);
                } else {
                    isLastPage = false;
                    enterBtn.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick(R.id.guide_btn)
    public void guideOnClicked(){
        startMainActivity();
    }

    private IndicatorViewPager.IndicatorPagerAdapter adapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.tab_guide, container, false);
            }
            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = new View(getApplicationContext());
                convertView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The background is set outside the null check because a reused view may have shown a
            // different position before.
            convertView.setBackgroundResource(images[position]);
            return convertView;
        }

        private void jumpToMainActivityWhenOnClickInLastPage(final int position, View convertView) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int length = images.length;
                }
            });
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        jumpToMainActivityWhenSlippingInLastPage(event);
        // Returning false leaves the event unconsumed, so the pager still scrolls as usual while
        // the drag is watched.
        return false;
    }

    private void jumpToMainActivityWhenSlippingInLastPage(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                // Once finishing, later moves of the same drag start nothing more.
                if (isLastPage && lastX - event.getX() > 100 && !isFinishing()) {
                    startMainActivity();
                }
                break;
        }
    }

    private void startMainActivity() {
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing here means Back from HomeActivity does not bring the guide back.
        this.finish();
    }

    @Override
    public int thisLayoutResourceId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initializeView() {
        super.initializeView();
        initView();
    }

}
