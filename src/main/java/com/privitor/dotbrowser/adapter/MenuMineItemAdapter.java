/*
 * Binds AddCellsItemInfo entries into item_mine_menu rows, each with a ShadowLayout container, a
 * name and a Glide-loaded icon with rounded corners. The list passed to the constructor is held
 * and appended to by addMenus; without one the adapter starts from an empty ArrayList. A tap hands
 * the bound entry to whichever listener was last set through setRecycleListener.
 */
package com.privitor.dotbrowser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.utils.GraphicUtils;
import com.privitor.dotbrowser.view.hmpage.my.addhomecell.AddCellsItemInfo;
import com.lihang.ShadowLayout;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MenuMineItemAdapter extends RecyclerView.Adapter<MenuMineItemAdapter.ViewHolder> {
    private Context context;
    /**
     * Stays null until setRecycleListener runs; while null, taps do nothing.
     */
    OnItemClickListener itemOnClickedListener;
    private List<AddCellsItemInfo> addCellsItemInfos;

    public void setRecycleListener(OnItemClickListener onBackPatch) {
        this.itemOnClickedListener = onBackPatch;
    }


    public MenuMineItemAdapter(Context context, List<AddCellsItemInfo> addCellsItemInfos) {
        this.context = context;
        this.addCellsItemInfos = addCellsItemInfos;
    }

    /**
     * Hands out the list the adapter itself draws from. Edits through it appear only after the
     * adapter is notified.
     */
    public List<AddCellsItemInfo> getDiaryBeans() {
        return addCellsItemInfos;
    }

    public MenuMineItemAdapter(Context context) {
        this.context = context;
        addCellsItemInfos = new ArrayList<AddCellsItemInfo>();
    }


    /**
     * Duplicate entries are kept as given. notifyDataSetChanged then redraws every row.
     */
    public void addMenus(List<AddCellsItemInfo> addCellsItemInfos) {
        this.addCellsItemInfos.addAll(addCellsItemInfos);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_menu, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final AddCellsItemInfo myAddCell = addCellsItemInfos.get(position);
        // Rebinding replaces the click handler, so after recycling the row reports its current
        // entry, not an earlier one.
        handlItemOnClick(holder, myAddCell);
        holder.menuName.setText(myAddCell.menuName);

        // The radius is 10dp converted to pixels, applied to every corner with no margin.
        Glide.with(context).load(myAddCell.menuIcon).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(GraphicUtils.dp2px(10),
                0, RoundedCornersTransformation.CornerType.ALL))).into(holder.menuIcon);
    }


    private void handlItemOnClick(@NonNull final ViewHolder holder, final AddCellsItemInfo myAddCell) {
        holder.llMenu.setOnClickListener(view -> {
            // The listener is looked up at tap time, not at bind time.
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
     * Keeps the views of one item_mine_menu row, looked up once when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public ShadowLayout llMenu;
        public ImageView menuIcon;
        public TextView menuName;


        private ViewHolder(@NonNull View view) {
            super(view);
            initView(view);
        }

        private void initView(View view) {
            menuName = (TextView) view.findViewById(R.id.tv_menu_name);
            menuIcon = (ImageView) view.findViewById(R.id.img_menu_icon);
            // The container with id ll_menu is cast to ShadowLayout here, so the layout must
            // declare it as that type.
            llMenu = (ShadowLayout) view.findViewById(R.id.ll_menu);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AddCellsItemInfo myAddCell);
    }

}
