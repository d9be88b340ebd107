/*
 * Feeds PopMenuItem rows, inflated from ct_menu_item and showing only the item name, to a list.
 * The string-array constructor makes new items whose enable flag stays false and itemId stays 0.
 * The list constructor keeps the caller's list reference as its data. Enable and itemId are
 * carried for callers such as MenuPopupContext but never drawn. Every bound row is passed to the
 * skin manager.
 */
package com.privitor.dotbrowser.view.ctmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privitor.dotbrowser.R;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出列表适配器
 */
public class PopMenuWindowAdapter extends BaseAdapter {
	
	private List<PopMenuItem> mData;
    private LayoutInflater mInflater; 
    
    public PopMenuWindowAdapter(Context context, String[] menuItems) {
    	mInflater = LayoutInflater.from(context);
    	init(context, menuItems);
    }

    /**
     * Builds one item per string in order; an empty array gives an adapter with no rows.
     */
    private void init(Context context, String[] menuItems) {
    	mData = new ArrayList<PopMenuItem>();
    	for (int i = 0; i < menuItems.length; i++) {
    		String menuName = menuItems[i];
    		PopMenuItem item = new PopMenuItem(menuName);
    		item.setName(menuName);
    		mData.add(item);
		}
	}

	public PopMenuWindowAdapter(Context context, List<PopMenuItem> items) {
    	mInflater = LayoutInflater.from(context);
    	this.mData = items;
    }
    
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public PopMenuItem getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, not PopMenuItem itemIds; callers that need the menu id read
		// getItem(position).getItemId().
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v = convertView;
		// A recycled row reuses the TextView cached in its tag, and a new row is inflated and
		// tagged once.
		if (v == null) {
			holder = new ViewHolder();
			v = mInflater.inflate(R.layout.ct_menu_item, null);
			holder.title = (TextView) v.findViewById(R.id.ct_menu_item_text);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		holder.title.setText(mData.get(position).getName());
		
		// Runs on every bind so that recycled rows also pick up the current skin.
		SkinManager.getInstance().injectSkin(v);
		return v;
	}

	/**
	 * Plain data holder in which enable defaults to false; PopMenuListView never checks it, while
	 * MenuPopupContext ignores taps on disabled items.
	 */
	public static class PopMenuItem {
		
		private boolean enable;
		
		private int itemId;
		
		private String mName;

		public String getName() {
			return mName;
		}

		public void setName(String name) {
			this.mName = name;
		}
		
		public PopMenuItem(String name) {
			this.mName = name;
		}

		public void setEnable(boolean enable) {
			this.enable = enable;
		}

		public boolean isEnable() {
			return enable;
		}

		public void setItemId(int itemId) {
			this.itemId = itemId;
		}

		public int getItemId() {
			return itemId;
		}
		
	}

    /**
     * Caches the title lookup so findViewById runs only when a row is first inflated.
     */
    final class ViewHolder {
        public TextView title;
    }

}
