/*
 * A ListView that lists plain string entries through PopMenuWindowAdapter and reports each tap,
 * with its position and entry text, to one optional listener. The list is filled in the
 * constructor, and the listener can be set or cleared at any time.
 */
package com.privitor.dotbrowser.view.ctmenu;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privitor.dotbrowser.utils.BrowserHelper;

/**
 * 下拉列表控件
 */
public class PopMenuListView extends ListView {

	private Context mContext;

	private String[] mMenulist;

	/**
	 * 监听下拉列表条目点击
	 */
	private PopupPickListener mMenuPickListener;

	/**
	 * 初始化下拉窗口
	 * 
	 * @param context
	 *            上下文
	 * @param menuItems
	 *            列表数据
	 */
	public PopMenuListView(Context context, String[] menuItems) {
		super(context);
		BrowserHelper.setViewOverScrollNever(this);
		mContext = context;
		mMenulist = menuItems;
		// init runs after the fields are assigned because the adapter is built from mMenulist.
		init();
		setFooterDividersEnabled(false);
	}

	private void init() {
		PopMenuWindowAdapter adapter = new PopMenuWindowAdapter(mContext,
				mMenulist);
		this.setAdapter(adapter);
		this.setItemsCanFocus(false);
		this.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast holds because init installs a PopMenuWindowAdapter, whose items carry
				// the original strings as names.
				PopMenuWindowAdapter.PopMenuItem item = (PopMenuWindowAdapter.PopMenuItem) getAdapter().getItem(position);
				// With no listener, a tap is dropped; PopMenuMgr clears the listener on release.
				if (mMenuPickListener != null) {
					mMenuPickListener.onPopItemClick(position, item.getName());
				}
			}
		});
	}

	/**
	 * 设置列表条目选中监听
	 * 
	 * @param pickListener
	 *            列表条目选中监听
	 */
	public void setMenuPickListener(PopupPickListener pickListener) {
		// Passing null stops click reports.
		mMenuPickListener = pickListener;
	}

	/**
	 * 列表项选中监听接口
	 */
	public interface PopupPickListener {

		public void onPopItemClick(int position, String menuName);
	}

}
