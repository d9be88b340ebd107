/*
 * Shows the visible items of an Android Menu in a ListPopupWindow anchored to a view, and passes
 * the item the user picks back to MainActivity.onContextItemSelected2. createPopup builds the
 * window and must run before show, dismiss or isShowing, all of which use it. Each show call
 * copies the menu again into PopMenuItem objects, so title, visibility and enabled changes made
 * between shows appear in the list. onItemClick reads from the adapter built by the latest show.
 * An ImageButton anchor is marked selected while the popup is open and cleared by the dismiss
 * listener.
 */
package com.privitor.dotbrowser.view.ctmenu;

import android.content.Context;
import android.graphics.Rect;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.activity.MainActivity;
import com.privitor.dotbrowser.utils.BrowserHelper;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class MenuPopupContext implements AdapterView.OnItemClickListener{

	private final MainActivity mActivity;

    private ListPopupWindow mPopupWinodws;

    private final int mVerticalFadeDistance;
    
    private final Menu mMenu;
    
    private PopMenuWindowAdapter mAdapter;
    
	/**
	 * Reads the fade distance once from resources; the popup window itself is not built until
	 * createPopup.
	 */
	public MenuPopupContext(MainActivity activity, Menu menu) {
		mActivity = activity;
		mMenu = menu;
		mVerticalFadeDistance = activity.getResources().getDimensionPixelSize(R.dimen.menu_vertical_fade_distance);
	}

	/**
	 * A modal ListPopupWindow takes focus, so touches outside it dismiss it. Calling this again
	 * replaces the stored window.
	 */
	public void createPopup(Context context, View anchorView) {
        mPopupWinodws = new ListPopupWindow(context, null, 0);
        mPopupWinodws.setModal(true);
        mPopupWinodws.setAnchorView(anchorView);
        mPopupWinodws.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
        mPopupWinodws.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the selected state that show sets on an ImageButton anchor; other anchor
                // types are never touched.
                if (mPopupWinodws.getAnchorView() instanceof ImageButton)
                	mPopupWinodws.getAnchorView().setSelected(false);
            }

        });
        mPopupWinodws.setWidth(context.getResources().getDimensionPixelSize((R.dimen.ct_menu_width)));
	}
	
	public void dismiss() {
		if(isShowing())
			mPopupWinodws.dismiss();
	}

	/**
	 * Requires createPopup to have run first, because mPopupWinodws is only assigned there.
	 */
	public boolean isShowing() {
		return mPopupWinodws.isShowing();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the list built by the latest show. A disabled item returns early
		// and leaves the popup open.
		PopMenuWindowAdapter.PopMenuItem menuItem = mAdapter.getItem(position);
		if(!menuItem.isEnable()) return;
		// The popup is closed before the activity handles the item.
		dismiss();
		mActivity.onContextItemSelected2(menuItem);
	}
	
	public void show() {
		// Hidden items are skipped, so adapter positions can differ from menu indices. With items
		// A visible, B hidden and C visible, position 1 is C; the copied item id keeps the link
		// back to the menu item.
		List<PopMenuWindowAdapter.PopMenuItem> list = new ArrayList<PopMenuWindowAdapter.PopMenuItem>();
		for (int i = 0; i < mMenu.size(); i++) {
			MenuItem menuItem = mMenu.getItem(i);
			if(!menuItem.isVisible()) continue;
			PopMenuWindowAdapter.PopMenuItem popMenuItem = new PopMenuWindowAdapter.PopMenuItem(menuItem.getTitle().toString());
			popMenuItem.setEnable(menuItem.isEnabled());
			popMenuItem.setItemId(menuItem.getItemId());
			list.add(popMenuItem);
		}
		mAdapter = new PopMenuWindowAdapter(mActivity, list);
		mPopupWinodws.setAdapter(mAdapter);
        Rect displayFrame = new Rect();
        // The visible display frame excludes areas covered by system windows, and its height is
        // the limit for showBelow.
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(displayFrame);
        mPopupWinodws.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWinodws.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.skin_ct_menu_pop_bg));
        mPopupWinodws.setBackgroundDrawable(SkinManager.getInstance().getResourceManager().getDrawableByName("skin_ct_menu_pop_bg"));
        Rect bgPadding = new Rect();
        // The background drawable's padding is what the vertical offset below compensates for.
        mPopupWinodws.getBackground().getPadding(bgPadding);
        int[] anchorLocation = new int[2];
        mPopupWinodws.getAnchorView().getLocationInWindow(anchorLocation);
        // the vertical offset depends on where the anchor sits in the visible frame
        final boolean showBelow = anchorLocation[1] + mPopupWinodws.getHeight() >=
        		displayFrame.height();
        // The offset is negative, so the popup moves up by the bottom padding when showBelow is
        // true and by the top padding otherwise.
        mPopupWinodws.setVerticalOffset(-(showBelow ? bgPadding.bottom
                : bgPadding .top));
        mPopupWinodws.setOnItemClickListener(this);
        mPopupWinodws.show();
        // The list view only exists once the window is shown, so over-scroll and fade length are
        // applied after show.
        final ListView listView = mPopupWinodws.getListView();
        BrowserHelper.setViewOverScrollNever(listView);
        listView.setFadingEdgeLength(mVerticalFadeDistance);
        if(mPopupWinodws.getAnchorView() instanceof ImageButton)
        	mPopupWinodws.getAnchorView().setSelected(true);
	}
	
}
