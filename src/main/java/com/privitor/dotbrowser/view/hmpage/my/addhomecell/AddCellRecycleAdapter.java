/*
 * RecyclerView adapter over AddCellsItemInfo entries in which tapping a row toggles whether that
 * entry is on the home page. Each holder looks up its four child views once. draw then fills in
 * the name, description and icon, and picks the remove or add image from the added flag. The click
 * listener flips the flag and swaps the image. It then copies the same id, name, link and icon
 * fields into a CellItemInfo, sends it to the data model's addCell or deleteCell, and shows a
 * toast with the quoted name. The flag is stored in the list entry itself, so rows rebound after
 * scrolling show the latest state.
 */
package com.privitor.dotbrowser.view.hmpage.my.addhomecell;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.view.RoundRectImageView;
import com.privitor.dotbrowser.view.hmpage.my.HomePageController;
import com.privitor.dotbrowser.view.hmpage.my.homecellview.CellItemInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 数据适配器
 *
 */
public class AddCellRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by every holder: icons are cached in memory and on disk, and the default icon is
     * shown on failure.
     */
    static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnFail(R.drawable.default_web_icon) // 设置图片加载失败后显示的图片
            .build();
    List<AddCellsItemInfo> mAddList;
    Context mContext;

    public AddCellRecycleAdapter(Context context, List<AddCellsItemInfo> addList) {
        this.mContext = context;
        this.mAddList = addList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the item layout's own root layout parameters are not
        // applied against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homepage_addcell_recycle_item, null);
        return new CellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast below holds because onCreateViewHolder only ever creates CellViewHolder.
        AddCellsItemInfo info = mAddList.get(position);
        ((CellViewHolder) holder).draw(info);
    }

    @Override
    public int getItemCount() {
        return mAddList.size();
    }

    class CellViewHolder extends RecyclerView.ViewHolder {
        private ImageView tv;
        private RoundRectImageView icon;
        private TextView title;
        private TextView desc;

        public CellViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.hp_add_cell_item_commit);
            title = view.findViewById(R.id.hp_add_cell_item_title);
            desc = view.findViewById(R.id.hp_add_cell_item_desc);
            icon = view.findViewById(R.id.hp_add_cell_item_icon);
        }

        public void draw(final AddCellsItemInfo info) {
            title.setText(info.menuName);
            desc.setText(info.describe);
            // An empty icon path skips the loader; the row then shows the layout's default icon,
            // and a load still running for the row's previous item is cancelled.
            if (!TextUtils.isEmpty(info.menuIcon)) {
                ImageLoader.getInstance().displayImage(info.menuIcon, icon, options);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(icon);
                icon.setImageResource(R.drawable.default_web_icon);
            }
            if (info.added) {
                tv.setImageResource(R.drawable.btn_remove);
            } else {
                tv.setImageResource(R.drawable.btn_add);
            }
            // The listener is replaced on every bind, so it always refers to the entry this row
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // XOR with true inverts the flag: false becomes true on the first tap, and
                    // true becomes false on the next.
                    info.added ^= true;
                    CellItemInfo toAdd = new CellItemInfo();
                    if(info.added){
                        tv.setImageResource(R.drawable.btn_remove);
                        String addStr = mContext.getResources().getString(R.string.hp_mock_cell_add_added);
                        toAdd.idStr = info.idStr;
                        toAdd.title = info.menuName;
                        toAdd.url = info.link;
                        toAdd.iconPath = info.menuIcon;
                        HomePageController.getInstance().getDataModel().addCell(toAdd);
                        Toast.makeText(mContext, "\"" + info.menuName + "\"" + addStr, Toast.LENGTH_SHORT).show();
                    } else {
                        tv.setImageResource(R.drawable.btn_add);
                        // Built from the same fields as the add branch, so deleteCell gets the
                        // same id, title, url and icon that addCell got.
                        toAdd = new CellItemInfo();
                        toAdd.idStr = info.idStr;
                        toAdd.title = info.menuName;
                        toAdd.url = info.link;
                        toAdd.iconPath = info.menuIcon;
                        String delStr = mContext.getResources().getString(R.string.hp_mock_cell_add_cancel);
                        HomePageController.getInstance().getDataModel().deleteCell(toAdd);
                        Toast.makeText(mContext, "\"" + info.menuName + "\"" + delStr, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
