/*
 * Shows diary covers in a RecyclerView, with an optional header row above them and an optional
 * footer row below them. getItemCount adds one row for each of those views that is set, and
 * getItemViewType marks position 0 and the last position. onCreateViewHolder reuses the stored
 * header and footer views, and onBindViewHolder turns an adapter position into a data index by
 * subtracting one while a header is set. Each cover row has a "more" button that toggles an action
 * panel, and curSelected keeps the data index whose panel may stay open when rows are rebound.
 * Update, delete and whole-row taps call the OnItemClickListener given to setRecycleListener
 * without a null check, so it must be set before rows can be tapped.
 */
package com.privitor.dotbrowser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bean.DiaryCoverBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 备忘日记封面列表适配器
 */
public class CoverItemAdapter extends RecyclerView.Adapter<CoverItemAdapter.ViewHolder> {

    private Context context;
    /**
     * The one-argument constructor creates a new list, while the two-argument constructor keeps
     * the caller's list, so the add, clear and remove calls below also change that list.
     */
    private List<DiaryCoverBean> diaryBeans;
    String searchKey = "";
    boolean isCalendar = false;  //是否是日历页面使用
    boolean isRecycle = false;  //显示删除
    OnItemClickListener itemOnClickedListener;
    /**
     * Set by the "more" toggle. While it is true, an update, delete or row tap also clears
     * curSelected and rebinds every row.
     */
    boolean isHandleShow = false;

    /**
     * Header and footer views belong to this adapter instance, and ViewHolder tells them apart
     * from cover items by comparing view identity.
     */
    private View mHeaderView;
    private View mFooterView;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_NORMAL = 2;
    private int lastSelected = -1;
    /**
     * A data index, not an adapter position (pos from onBindViewHolder). The value -1 means no row
     * keeps its action panel open.
     */
    private int curSelected = -1;


    public CoverItemAdapter(Context context) {
        this.context = context;
        diaryBeans = new ArrayList<>();
    }

    public CoverItemAdapter(Context context, List<DiaryCoverBean> diaryBeans) {
        this.context = context;
        this.diaryBeans = diaryBeans;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // The header takes position 0, so the new row is reported there.
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // getItemCount already counts the new footer, so the last position is the footer's. For
        // example, 5 covers plus a header give 7 rows, and the footer is reported at 6.
        notifyItemInserted(getItemCount()-1);
    }

    /**
     * With no header and no footer, every row is a cover item. Position 0 reports TYPE_HEADER only
     * while a header is set, and the last position reports TYPE_FOOTER only while a footer is set.
     */
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null && mFooterView == null){
            return TYPE_NORMAL;
        }
        if (position == 0 && mHeaderView != null){
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        // With a footer and no covers, position 0 is the footer unless a header is also set. With
        // both set and no covers, the count is 2: 0 is the header and 1 is the footer.
        if (position == getItemCount()-1 && mFooterView != null){
            //最后一个,应该加载Footer
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    public void setRecycleListener(OnItemClickListener itemOnClickedListener) {
        isRecycle = true;
        this.itemOnClickedListener = itemOnClickedListener;
    }

    public List<DiaryCoverBean> getDiaryBeans() {
        return diaryBeans;
    }

    public void setSearchKey(String key) {
        this.searchKey = key;
    }

    /**
     * Replaces the contents in place and keeps the same list object, then rebinds every row, which
     * also keeps the header offset correct.
     */
    public void clearAndAddDiaryBeans(List<DiaryCoverBean> list) {
        diaryBeans.clear();
        diaryBeans.addAll(list);
        notifyDataSetChanged();
    }

    public void addDiaryBeans(List<DiaryCoverBean> list) {
        diaryBeans.addAll(list);
        notifyDataSetChanged();
    }

    public void addDiaryBean(DiaryCoverBean diaryBean) {
        // New covers go to data index 0, ahead of existing ones.
        diaryBeans.add(0, diaryBean);
        notifyDataSetChanged();
    }

    public void deleteDiaryBean(int position) {
        if (diaryBeans == null) return;
        // Takes a data index, not an adapter position. List.remove throws
        // IndexOutOfBoundsException when the index is out of range.
        diaryBeans.remove(position);
        notifyDataSetChanged();
    }

    public void updateDiaryBean(DiaryCoverBean diaryBean,int position){
        LogUtils.d("thl ddd [updateDiaryBean]  position:"+position);
        diaryBeans.set(position, diaryBean);
        // The adapter row is the data index plus one while a header row is set. For example, data
        // index 4 then refreshes row 5.
        notifyItemChanged(mHeaderView == null ? position : position+1);
    }

    public void updateDiaryBean(DiaryCoverBean diaryBean) {
        for (int i=0;i<diaryBeans.size();i++){
            // Ids are compared with ==, and only the first match is replaced because of the break.
            // If no id matches, nothing changes and nothing is notified.
            if(diaryBeans.get(i).getId()==diaryBean.getId()){
                diaryBeans.set(i, diaryBean);
                notifyItemChanged(mHeaderView == null ? i : i+1);
                break;
            }
        }
    }

    public DiaryCoverBean getDiaryBean(int position) {
        return diaryBeans.get(position);
    }

    public void setCalendar(boolean calendar) {
        isCalendar = calendar;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header and footer holders wrap the stored views themselves, which is why ViewHolder can
        // tell them apart by identity.
        if(mHeaderView != null && viewType == TYPE_HEADER){
            return new ViewHolder(mHeaderView);
        }
        if(mFooterView != null && viewType == TYPE_FOOTER){
            return new ViewHolder(mFooterView);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_cover, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull  ViewHolder holder, int position) {
        if(getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_FOOTER){
            return;
        }
        // With a header at position 0 the data index is one less. For example, adapter
        // position 3 binds diaryBeans.get(2).
        final int pos = mHeaderView == null ? position : position - 1;
        final DiaryCoverBean diaryBean = diaryBeans.get(pos);

        //日记标题
        String coverTitle = diaryBean.getTitle();
        holder.title.setText(coverTitle);
        //封面图片
        String coverBackground = diaryBean.getBackground();
        // getIdentifier looks up the mipmap by the bean's background name and returns 0 when no
        // resource has that name.
        int backgroundRes = context.getResources().getIdentifier(
                coverBackground, "mipmap", context.getPackageName());
        holder.cover.setImageResource(backgroundRes);

        //非当前选中项隐藏操作菜单
        if (pos != curSelected){
            holder.handle.setVisibility(View.GONE);
        }
        // Passes the data index, so every listener callback receives data indices, not adapter
        // positions.
        handlItemOnClick(holder, pos, diaryBean);
    }

    private void handlItemOnClick(ViewHolder holder, int position, DiaryCoverBean diaryBean) {
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips this row's panel, rebinds all rows so that panels on other data indices
                // close through the curSelected check, and then records this row. The rebind runs
                // on a later layout pass, so it already sees the new curSelected.
                if (holder.handle.getVisibility() == View.GONE){
                    holder.handle.setVisibility(View.VISIBLE);
                    isHandleShow = true;
                }else{
                    holder.handle.setVisibility(View.GONE);
                    isHandleShow = false;
                }
                notifyDataSetChanged();
                curSelected = position;
            }
        });

        //menu 修改
        holder.update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the callback, an open panel is closed by clearing curSelected and
                // rebinding. The delete and row-tap handlers below follow the same pattern.
                itemOnClickedListener.onUpdateClick(position, diaryBean);
                if(isHandleShow){
                    curSelected = -1;
                    notifyDataSetChanged();
                }

            }
        });
        //menu 删除
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemOnClickedListener.onDeleteClick(position, diaryBean);
                if(isHandleShow){
                    curSelected = -1;
                    notifyDataSetChanged();
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //整项点击
                itemOnClickedListener.onItemClick(position, diaryBean);
                if(isHandleShow){
                    curSelected = -1;
                    notifyDataSetChanged();
                }


            }

        });
    }

    @Override
    public int getItemCount() {
        // Data size plus one for each of header and footer. For example, 3 covers with both set
        // give 5 rows.
        if (mHeaderView == null && mFooterView == null){
            return diaryBeans.size();
        }else if (mHeaderView == null && mFooterView != null){
            return diaryBeans.size() + 1;
        }else if (mHeaderView != null && mFooterView == null){
            return diaryBeans.size() + 1;
        }else {
            return diaryBeans.size() + 2;
        }
    }

    /**
     * An inner, non-static class, so it can compare against the adapter's mHeaderView and
     * mFooterView.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView more;
        public ImageView cover;
        public TextView title;
        public RelativeLayout handle;
        public TextView update;
        public TextView delete;


        private ViewHolder(View itemView) {
            super(itemView);

            // The header view gets the same id lookups as a cover row, so any of those ids missing
            // from the header layout leave that field null.
            if (itemView == mHeaderView) {
                initView(itemView);
                return;
            }

            if (itemView == mFooterView) {
                // Footer fields stay null. onBindViewHolder returns for the footer before it
                // touches them.
                return;
            }

            initView(itemView);


        }

        private void initView(View itemView) {
            more = itemView.findViewById(R.id.img_more);
            cover = itemView.findViewById(R.id.img_cover);
            title = itemView.findViewById(R.id.tv_cover_title);
            handle = itemView.findViewById(R.id.rl_handle);
            update = itemView.findViewById(R.id.tv_update);
            delete = itemView.findViewById(R.id.tv_delete);

        }
    }

    /**
     * 列表点击接口
     */
    public interface OnItemClickListener {
        /**
         * position is the data index inside diaryBeans.
         */
        void onItemClick(int position, DiaryCoverBean bean);
        void onUpdateClick(int position, DiaryCoverBean bean);
        void onDeleteClick(int position, DiaryCoverBean bean);
    }

}
