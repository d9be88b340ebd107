/*
 * Supplies the pages of a ViewPager. Page 0 is a FontEditFragment built from the current Font, and
 * every other page is taken from objects by index. The page count is objects.size(), so index 0 of
 * objects counts as a page although its fragment is never returned. As a page-change listener it
 * forwards each selected page index, with a null item, to the listener given to the constructor.
 */
package com.privitor.dotbrowser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.LogUtils;
import com.privitor.dotbrowser.listener.IItemOnClickedListener;
import com.privitor.dotbrowser.ui.fragment.FontEditFragment;
import com.privitor.dotbrowser.utils.GraphicUtils;
import com.brinoria.xrichtext.Font;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
    IItemOnClickedListener pageChangedOnClickedListener;
    IItemOnClickedListener fontItemOnClickedListener;
    Context context;
    private ArrayList<Fragment> objects;

    /**
     * Null until setCurFont is called; while null, page 0 is built from a default Font.
     */
    Font curFont;

    public void setCurFont(Font curFont) {
        this.curFont = curFont;
    }

    public void setFontItemOnClickedListener(IItemOnClickedListener fontItemOnClickedListener) {
        this.fontItemOnClickedListener = fontItemOnClickedListener;
    }


    public TabPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> objects, IItemOnClickedListener pageChangedOnClickedListener) {
        super(fm);
        this.context = context;
        this.objects = objects;
        this.pageChangedOnClickedListener = pageChangedOnClickedListener;
    }

    @Override
    public Fragment getItem(int position) {

        if (position == 0) {
            if (curFont != null) {
                // Color.parseColor throws IllegalArgumentException when the colour string is not
                // in a form it accepts.
                int color = Color.parseColor(curFont.color);
                // The stored size goes through px2dip before reaching the fragment, together with
                // the style, line and gravity values.
                return FontEditFragment.newInstance(color, GraphicUtils.px2dip(context, curFont.size), curFont.typeStyle, curFont.line, curFont.gravity)
                        .setItemOnClickedListener(fontItemOnClickedListener);
            } else {
                Font font = new Font();
                int color = Color.parseColor(font.color);
                return FontEditFragment.newInstance(color, font.size, font.typeStyle, font.line, font.gravity)
                        .setItemOnClickedListener(fontItemOnClickedListener);
            }
        } else {
            // Pages 1 and up are the caller's own fragment instances, returned as they are.
            return objects.get(position);
        }

    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // The constructor's listener must be non-null here; it receives the newly selected page
        // index.
        pageChangedOnClickedListener.onClick(position, null);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //复用已有的字体页时，用当前字体更新其数据
        if (position == 0) {
            // super.instantiateItem returns the fragment it already holds for this position or
            // calls getItem. The cast therefore relies on page 0 always coming from getItem as a
            // FontEditFragment.
            FontEditFragment fragment = (FontEditFragment) super.instantiateItem(container, position);
            if (curFont != null) {
                LogUtils.d("thl ddd  update color:" + curFont.color);
                fragment.updateArguments(Color.parseColor(curFont.color), GraphicUtils.px2dip(context, curFont.size), curFont.typeStyle, curFont.line, curFont.gravity);
            }
            return fragment;
        } else
            return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        //返回 POSITION_NONE，刷新时重新创建页面
        return POSITION_NONE;
    }
}
