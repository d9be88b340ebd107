/*
 * Adapts a list of home-grid cells, passed in by the caller, for CellLayer. add, delete and move
 * change that list in place and then notify observers, which makes CellLayer rebuild its children.
 * Icons load through the Universal Image Loader singleton, which the constructor sets up with
 * defaults if it has not been set up yet. Delete crosses follow the layer's edit flag each time a
 * cell view is bound.
 */
package com.privitor.dotbrowser.view.hmpage.my.homecellview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.privitor.dotbrowser.R;

import java.util.List;

/**
 * The cells of the home grid over the data model's live list; cells are matched by url.
 */
public class CellAdapter extends BaseAdapter {
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .showImageOnLoading(R.drawable.default_web_icon)
            .showImageForEmptyUri(R.drawable.default_web_icon)
            .showImageOnFail(R.drawable.default_web_icon).build();
    private final Context mContext;
    /**
     * Shared, not copied: changes made here show up for whoever passed the list in, and
     * saveCellListOrder hands back this same object.
     */
    private final List<CellItemInfo> mList;
    private final CellLayer mLayer;

    public CellAdapter(Context context, List<CellItemInfo> list, CellLayer layer) {
        mContext = context;
        mList = list;
        mLayer = layer;
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public void addCell(CellItemInfo info) {
        mList.add(info);
        notifyDataSetChanged();
    }

    public void deleteCell(CellItemInfo info) {
        // Walks backwards so a removal does not shift indexes still to be visited; every cell with
        // the same url goes, duplicates included.
        for (int i = mList.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(mList.get(i).url, info.url)) mList.remove(i);
        }
        notifyDataSetChanged();
    }

    public void moveCell(int from, int to) {
        if (from == to || from < 0 || to < 0 || from >= mList.size() || to >= mList.size()) return;
        // Removes, then inserts at to: with cells A B C D, moveCell(0, 2) gives B C A D.
        mList.add(to, mList.remove(from));
        notifyDataSetChanged();
    }

    /** Ids of the cells, comma separated. */
    public String getCellIdsList() {
        // Gives "3,7,12" for ids 3, 7 and 12; an empty list gives an empty string, and a null id
        // is written as null.
        StringBuilder sb = new StringBuilder();
        for (CellItemInfo info : mList) {
            if (sb.length() > 0) sb.append(',');
            sb.append(info.idStr);
        }
        return sb.toString();
    }

    public CellItemInfo getCellItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    public List<CellItemInfo> saveCellListOrder() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return getCellItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is a CellItemView; CellLayer passes null, so its
        // calls get a new view each time.
        CellItemView view = convertView instanceof CellItemView ? (CellItemView) convertView : new CellItemView(mContext);
        CellItemInfo info = mList.get(position);
        view.mInfo = info;
        view.mTitleView.setText(info.title);
        view.mTitleView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(info.iconPath, view.mImageView, OPTIONS);
        // The cross is set at bind time because the layer rebuilds views after edit mode may have
        // changed.
        view.mDeleteView.setVisibility(mLayer != null && mLayer.isEdit() ? View.VISIBLE : View.GONE);
        return view;
    }
}
