/*
 * Lists AddCellsItemInfo menu entries in item_find_menu rows, each showing its name and an icon
 * loaded by Glide with rounded corners. Entries come either from a list given to the constructor,
 * which addMenus then appends to, or from an empty ArrayList that addMenus fills. Taps are passed,
 * as the entry itself rather than a position, to a listener that can be set at any time with
 * setRecycleListener.
 */
package com.privitor.dotbrowser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.utils.GraphicUtils;
import com.privitor.dotbrowser.view.hmpage.my.addhomecell.AddCellsItemInfo;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MenuItemAdapter extends RecyclerView.Adapter<MenuItemAdapter.ViewHolder> {
    private Context context;
    /**
     * Null until setRecycleListener is called; taps are ignored while it is null.
     */
    OnItemClickListener itemOnClickedListener;
    private List<AddCellsItemInfo> addCellsItemInfos;

    public void setRecycleListener(OnItemClickListener onBackPatch) {
        this.itemOnClickedListener = onBackPatch;
    }


    public MenuItemAdapter(Context context, List<AddCellsItemInfo> addCellsItemInfos) {
        this.context = context;
        this.addCellsItemInfos = addCellsItemInfos;
    }

    /**
     * Returns the adapter's own list. Changes made through it are only drawn after a notify call.
     */
    public List<AddCellsItemInfo> getDiaryBeans() {
        return addCellsItemInfos;
    }

    public MenuItemAdapter(Context context) {
        this.context = context;
        addCellsItemInfos = new ArrayList<AddCellsItemInfo>();
    }


    /**
     * Appends without checking for duplicates, so adding the same items twice shows them twice.
     * Every row is then rebound.
     */
    public void addMenus(List<AddCellsItemInfo> addCellsItemInfos) {
        this.addCellsItemInfos.addAll(addCellsItemInfos);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_menu, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final AddCellsItemInfo myAddCell = addCellsItemInfos.get(position);
        // The click handler is set again on each bind, so a recycled row reports the entry it
        // currently shows.
        handlItemOnClick(holder, myAddCell);
        holder.menuName.setText(myAddCell.menuName);

        // dp2px(10) gives the corner radius in pixels. A margin of 0 with CornerType.ALL rounds
        // all four corners of the full image.
        Glide.with(context).load(myAddCell.menuIcon).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(GraphicUtils.dp2px(10),
                0, RoundedCornersTransformation.CornerType.ALL))).into(holder.menuIcon);
    }


    private void handlItemOnClick(@NonNull final ViewHolder holder, final AddCellsItemInfo myAddCell) {
        holder.llMenu.setOnClickListener(view -> {
            // The listener is read when the tap happens, so one set after binding still receives
            // it.
            if (itemOnClickedListener != null) {
                itemOnClickedListener.onItemClick(myAddCell);
            }
        });

    }

    @Override
    public int getItemCount() {
        return addCellsItemInfos.size();
    }

    /**
     * Caches the name, icon and clickable container of one item_find_menu row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llMenu;
        public ImageView menuIcon;
        public TextView menuName;


        private ViewHolder(@NonNull View view) {
            super(view);
            initView(view);
        }

        private void initView(View view) {
            menuName = (TextView) view.findViewById(R.id.tv_menu_name);
            menuIcon = (ImageView) view.findViewById(R.id.img_menu_icon);
            llMenu = (LinearLayout) view.findViewById(R.id.ll_menu);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AddCellsItemInfo myAddCell);
    }

}
