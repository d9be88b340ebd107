/*
 * ListView adapter over AddCellsItemInfo entries, each row showing a name, description, icon and a
 * button. Rows are reused through convertView and skin-injected only when freshly inflated. Each
 * bind sets the button to enabled with the add label or to disabled with the added label,
 * depending on the entry's added flag. Clicking the button marks the entry added, copies its id,
 * name, link and icon into a new CellItemInfo for the home page data model's addCell, and shows a
 * toast.
 */
package com.privitor.dotbrowser.view.hmpage.my.addhomecell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.view.hmpage.my.HomePageController;
import com.privitor.dotbrowser.view.hmpage.my.homecellview.CellItemInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.changeskin.SkinManager;

import java.util.List;

/**
 * 数据适配器
 *
 */
public class AddCellAdapter extends BaseAdapter {
    /**
     * Shared by every row: icons are cached in memory and on disk, and a default icon is shown
     * when a load fails.
     */
    static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnFail(R.drawable.default_web_icon) // 设置图片加载失败后显示的图片
            .build();
    List<AddCellsItemInfo> mAddList;
    Context mContext;

    public AddCellAdapter(Context context, List<AddCellsItemInfo> addList) {
        this.mContext = context;
        this.mAddList = addList;
    }

    @Override
    public int getCount() {
        return mAddList.size();
    }

    @Override
    public Object getItem(int i) {
        return mAddList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports disabled, so the list does not react to row taps; only the button's
        // listener acts.
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        FrameLayout view;
        if (convertView == null) {
            view = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.homepage_addcell_item, null);
            // Skin attributes are applied once per inflated view; a recycled view keeps those it
            // already has.
            SkinManager.getInstance().injectSkin(view);
        } else {
            view = (FrameLayout) convertView;
        }
        final AddCellsItemInfo info = this.mAddList.get(position);

        final TextView tv = (TextView) view.findViewById(R.id.hp_add_cell_item_commit);

        TextView title = (TextView) view.findViewById(R.id.hp_add_cell_item_title);
        title.setText(info.menuName);

        TextView desc = (TextView) view.findViewById(R.id.hp_add_cell_item_desc);
        desc.setText(info.describe);
        ImageView favIcon = (ImageView) view.findViewById(R.id.hp_add_cell_item_icon);

        // 加载网站图标
        ImageLoader.getInstance()
                .displayImage(info.menuIcon, favIcon, options);

        // Read on every bind, so a recycled row never keeps the previous entry's button state.
        if (info.added) {
            tv.setEnabled(false);
            tv.setText(R.string.hp_mock_cell_add_added);
        } else {
            tv.setEnabled(true);
            tv.setText(R.string.hp_mock_cell_add_add);
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TextView) view).setText(R.string.hp_mock_cell_add_added);
                // Writing the flag back into the list makes later binds of this position show the
                // disabled added state.
                mAddList.get(position).added = true;
                String addStr = mContext.getResources().getString(R.string.hp_mock_cell_add_added);
                CellItemInfo toAdd = new CellItemInfo();
                toAdd.idStr = info.idStr;
                toAdd.title = info.menuName;
                toAdd.url = info.link;
                toAdd.iconPath = info.menuIcon;
                HomePageController.getInstance().getDataModel().addCell(toAdd);
                // The message is the quoted name followed by the "added" text.
                Toast.makeText(mContext, "\"" + info.menuName + "\"" + addStr, Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }
}
