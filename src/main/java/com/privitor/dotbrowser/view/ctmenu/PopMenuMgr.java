/*
 * Builds a PopMenuListView from string entries and shows it in a focusable PopupWindow at a
 * computed position. popMenuPickwindow positions the menu from the anchor's on-screen location,
 * while popMenuPickUrlBar uses the offsets directly. Each pop call replaces mMenuView and window.
 * releasePopWindow tears both down and nulls mContext, after which the pop methods, which read
 * mContext, cannot be used.
 */
package com.privitor.dotbrowser.view.ctmenu;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.utils.DisplayTool;
import com.zhy.changeskin.SkinManager;

public class PopMenuMgr {
    private PopMenuListView mMenuView;
    public Context mContext;
    public PopupWindow window;

    public PopMenuMgr(Context context) {
        this.mContext = context;
    }

    /**
     * Null before any pop call and after releasePopWindow.
     */
    public PopMenuListView getPopMenuView() {
        return this.mMenuView;
    }

    /**
     * Requires a pop call first, since window is only assigned there.
     */
    public boolean isPopWindowShowing() {
        return this.window.isShowing();
    }

    /**
     * Clears the listener, detaches the list from any parent, dismisses the window, then drops all
     * references.
     */
    public void releasePopWindow() {
        if (this.mMenuView != null) {
            this.mMenuView.setMenuPickListener(null);
            ViewParent parent = this.mMenuView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this.mMenuView);
            }
            this.mMenuView = null;
        }
        if (this.window != null) {
            this.window.dismiss();
        }
        this.window = null;
        this.mContext = null;
    }

    /**
     * Unlike releasePopWindow, this keeps the view, window and context, so the fields stay set.
     */
    public void disMissPopWindow() {
        if (this.window != null) {
            this.window.dismiss();
        }
    }

    public void popMenuPickwindow(View v, int xoff, int yoff, String[] menulist) {
        Resources mResource = this.mContext.getResources();
        int mWidth = (int) mResource.getDimension(R.dimen.ct_menu_width);
        this.mMenuView = new PopMenuListView(this.mContext, menulist);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int x = location[0];
        // y starts at the anchor's screen top plus yoff and may be clamped below.
        int y = location[1] + yoff;
        int count = this.mMenuView.getAdapter().getCount();
        int menuMarginValue = DisplayTool.dipToPixel(2);
        // Estimates the list height as item height plus 2dp per row, for example 3 rows of 48px
        // with 4px margins giving 156px. It is used only for the bottom clamp, since the window
        // height is WRAP_CONTENT.
        int mHeight = ((int) mResource.getDimension(R.dimen.ct_menu_item_height) + menuMarginValue) * count;
        // The window takes focus so it receives touches and the back key.
        this.window = new PopupWindow(this.mMenuView, mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.window.setFocusable(true);
        int vHeight = v.getHeight();
        int vWidth = v.getWidth();
        // keep the menu inside the view's right edge
        if (xoff + mWidth > vWidth) {
            // Example: a view 300px wide, a menu 200px wide and xoff 150 give 350 > 300, so x
            // becomes location[0] + 250 plus 6dp.
            x = location[0] + (xoff - mWidth + vWidth) + DisplayTool.dipToPixel(6);
        } else {
            x = location[0] + xoff + DisplayTool.dipToPixel(6);
        }
        // A menu that would pass the view's bottom is moved up so that its bottom meets the view's.
        if (y + mHeight > location[1] + vHeight) {
            // Example: a view at y 100 with height 500 has its bottom at 600, so y 550 with
            // mHeight 156 becomes 444.
            y = (location[1] + vHeight) - mHeight;
        }
        this.window.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.skin_ct_menu_pop_bg));
        this.window.setBackgroundDrawable(SkinManager.getInstance().getResourceManager().getDrawableByName("skin_ct_menu_pop_bg"));
        // NO_GRAVITY places x and y from the top-left corner.
        this.window.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Unlike popMenuPickwindow, v's screen location is not added, so xoff and yoff are used as
     * window coordinates as given, and no bottom clamp is applied.
     */
    public void popMenuPickUrlBar(View v, int xoff, int yoff, String[] menulist) {
        Resources mResource = this.mContext.getResources();
        DisplayMetrics dm = this.mContext.getResources().getDisplayMetrics();
        int mWidth = (int) mResource.getDimension(R.dimen.ct_menu_width);
        int halfScreenHeight = dm.heightPixels / 2;
        this.mMenuView = new PopMenuListView(this.mContext, menulist);
        this.window = new PopupWindow(this.mMenuView, mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.window.setFocusable(true);
        int x = 0;
        int y = yoff;
        int vHeight = v.getHeight();
        int vWidth = v.getWidth();
        // keep the menu inside the view's right edge
        if (xoff + mWidth > vWidth) {
            // Same arithmetic as popMenuPickwindow without location[0]: xoff 150, menu width 200
            // and view width 300 give x = 250 plus 6dp.
            x = (xoff - mWidth + vWidth) + DisplayTool.dipToPixel(6);
        } else {
            x = xoff + DisplayTool.dipToPixel(6);
        }
        // Both branches give y = yoff + vHeight.
        if (yoff > halfScreenHeight) {
            y += vHeight;
        } else {
            y += vHeight;
        }
        this.window.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.skin_ct_menu_pop_bg));
        this.window.setBackgroundDrawable(SkinManager.getInstance().getResourceManager().getDrawableByName("skin_ct_menu_pop_bg"));
        this.window.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
    }
}
