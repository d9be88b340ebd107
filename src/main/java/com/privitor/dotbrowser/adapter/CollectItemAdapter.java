/*
 * Shows a list of CollectionBean entries with title and URL, and lets the user pick several of
 * them in a selection mode. Each bean carries its own showCheck and check flags, so selection
 * survives row recycling and every bind just reads them back. Callers change the list through the
 * add, clear, delete and update methods, and each of these refreshes the view afterwards. Checkbox
 * and row taps update the check flag and hand the whole list to OnItemClickListener. Deleting
 * checked beans also calls delete on them and posts a DataOperatMessage on EventBus.
 */
package com.privitor.dotbrowser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.dragselectrecyclerview.IDragSelectAdapter;
import com.blankj.utilcode.util.LogUtils;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bean.CollectionBean;
import com.privitor.dotbrowser.listener.IItemOnClickedListener;
import com.privitor.dotbrowser.message.DataOperatMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectItemAdapter extends RecyclerView.Adapter<CollectItemAdapter.ViewHolder> implements IDragSelectAdapter {

    private Context context;
    private List<CollectionBean> collectionBeans;
    OnItemClickListener itemOnClickedListener;
    IItemOnClickedListener itemOnClickedListener1;
    String searchKey = "";//搜索关键字
    boolean isCalendar = false;
    boolean isRecycle = false;


    public CollectItemAdapter(Context context) {
        this.context = context;
        this.collectionBeans = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself, so the clear, add and remove calls made later through
     * this adapter change that same list.
     */
    public CollectItemAdapter(Context context, List<CollectionBean> collectionBeans) {
        this.context = context;
        this.collectionBeans = collectionBeans;
    }

    /**
     * Sets recycle mode and stores the listener that checkbox and row taps report to.
     */
    public void setRecycleListener(OnItemClickListener listener) {
        isRecycle = true;
        this.itemOnClickedListener = listener;
    }

    public void setRecycleListener(IItemOnClickedListener listener) {
        isRecycle = true;
        this.itemOnClickedListener1 = listener;
    }

    public List<CollectionBean> getCollectionNeans() {
        return collectionBeans;
    }

    public void setSearchKey(String key) {
        searchKey = key;
    }

    /**
     * Replaces the contents in place instead of swapping the reference, so a list passed to the
     * second constructor stays the one being shown.
     */
    public void clearAndAddCollectBeans(List<CollectionBean> newList) {
        collectionBeans.clear();
        collectionBeans.addAll(newList);
        notifyDataSetChanged();
    }

    public void addCollectBeans(List<CollectionBean> newList) {
        collectionBeans.addAll(newList);
        notifyDataSetChanged();
    }

    /**
     * Inserts at index 0, so the newest bean appears at the top.
     */
    public void addCollectBean(CollectionBean collectionBean) {
        collectionBeans.add(0, collectionBean);
        notifyDataSetChanged();
    }

    public void deleteCollectBean(int position) {
        if (this.collectionBeans == null) {
            return;
        }
        // List.remove throws IndexOutOfBoundsException when position is outside 0 to size minus 1.
        this.collectionBeans.remove(position);
        notifyDataSetChanged();
    }

    public void deleteCollectBean(TextView textView) {
        if (this.collectionBeans == null) {
            return;
        }
        // Iterator.remove lets items be dropped during the loop without a
        // ConcurrentModificationException.
        Iterator<CollectionBean> it = this.collectionBeans.iterator();
        DataOperatMessage dataOperatMessage = null;
        while (it.hasNext()) {
            CollectionBean b = it.next();
            if (b.isCheck()) {
                it.remove();
                b.delete();
                // Overwritten on each match, so the single posted DELETE message carries the last
                // checked bean removed.
                dataOperatMessage = new DataOperatMessage(DataOperatMessage.DELETE, 0, b);
            }
        }
        if (dataOperatMessage != null) {
            EventBus.getDefault().post(dataOperatMessage);
        }
        notifyDataSetChanged();
        // Every checked bean has just been removed, so the count is 0 and the label reads （0）; for
        // example, five beans with two checked leave three, none checked.
        textView.setText("（" + getCheckNum(this.collectionBeans) + "）");
    }

    private int getCheckNum(List<CollectionBean> collectionBeans) {
        int count = 0;
        for (CollectionBean insecurityBean : collectionBeans) {
            if (insecurityBean.isCheck()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Clears check and showCheck on every checked bean, saves it with update by its id, and takes
     * it out of the shown list, while unchecked beans stay.
     */
    public void updateCollectBean(long collectTime) {
        if (this.collectionBeans == null) {
            return;
        }
        if (this.collectionBeans.size() == 0) {
            return;
        }
        Iterator<CollectionBean> it = this.collectionBeans.iterator();
        while (it.hasNext()) {
            CollectionBean b = it.next();
            if (b.isCheck()) {
                b.setShowCheck(false);
                b.setCheck(false);
                b.update(b.getId());
                it.remove();

            }
        }
        notifyDataSetChanged();
    }


    public void updateCollectBean(CollectionBean collectionBean, int position) {
        LogUtils.d("thl ddd [updateDiaryBean]  position:" + position);
        // Only this row is rebound, and position must already exist in the list.
        this.collectionBeans.set(position, collectionBean);
        notifyItemChanged(position);
    }

    /**
     * Matches on id with ==, replaces only the first match and rebinds that row; if no bean has
     * that id, nothing changes.
     */
    public void updateCollectBean(CollectionBean collectionBean) {
        for (int i = 0; i < this.collectionBeans.size(); i++) {
            if (this.collectionBeans.get(i).getId() == collectionBean.getId()) {
                this.collectionBeans.set(i, collectionBean);
                notifyItemChanged(i);
                return;
            }
        }
    }

    public void checkAll(boolean flag) {
        for (CollectionBean insecurityBean : this.collectionBeans) {
            insecurityBean.setCheck(flag);
        }
        notifyDataSetChanged();
    }

    /**
     * Shows or hides the checkbox on every row without touching the check flags, so hiding and
     * showing again restores earlier picks.
     */
    public void showBottomHandle(boolean flag) {
        for (CollectionBean insecurityBean : this.collectionBeans) {
            insecurityBean.setShowCheck(flag);
        }
        notifyDataSetChanged();
    }


    /**
     * 获取指定位置的item
     */
    public CollectionBean getCollectBean(int position) {
        return collectionBeans.get(position);
    }

    public void setCalendar(boolean calendar) {
        isCalendar = calendar;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView url;
        public RelativeLayout rightItem;
        public CheckBox cbCollect;


        private ViewHolder(View view) {
            super(view);
            initView(view);
        }

        private void initView(View view) {
            title = (TextView) view.findViewById(R.id.tv_title);
            url = (TextView) view.findViewById(R.id.tv_url);
            rightItem = (RelativeLayout) view.findViewById(R.id.rl_right_item);
            cbCollect = (CheckBox) view.findViewById(R.id.cb_collect);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.collect_items, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Visible checkboxes are set from the bean, while hidden ones keep whatever state the
        // recycled view had, because they are not shown.
        final CollectionBean collectionBean = this.collectionBeans.get(position);
        holder.title.setText(collectionBean.getTitle());
        holder.url.setText(collectionBean.getCollectUrl());
        if (collectionBean.isShowCheck()) {
            holder.cbCollect.setVisibility(View.VISIBLE);
            holder.cbCollect.setChecked(collectionBean.isCheck());
        } else {
            holder.cbCollect.setVisibility(View.GONE);
        }

        // Listeners are reattached on each bind, so a recycled view always acts on the bean now
        // bound to it.
        handlItemOnClick(holder, position, collectionBean);


    }

    private void handlItemOnClick(ViewHolder holder, int position, CollectionBean collectionBean) {
        holder.cbCollect.setOnClickListener(view -> {
            // The checkbox has already toggled itself, so its state is copied to the bean and no
            // redraw is needed.
            collectionBean.setCheck(holder.cbCollect.isChecked());
            if (itemOnClickedListener != null) {
                itemOnClickedListener.onCheckClick(this.collectionBeans);
            }

        });
        holder.rightItem.setOnClickListener(view -> {
            // Row taps do nothing outside selection mode; inside it they flip the flag and redraw
            // so the checkbox shows the new state.
            if (collectionBean.isShowCheck()) {
                collectionBean.setCheck(!collectionBean.isCheck());
                if (itemOnClickedListener != null) {
                    itemOnClickedListener.onCheckClick(this.collectionBeans);
                }
                notifyDataSetChanged();
            }
        });
    }



    @Override
    public int getItemCount() {
        return this.collectionBeans.size();
    }

    @Override
    public boolean isIndexSelectable(int index) {
        // Every index is reported as selectable for drag selection.
        return true;
    }

    @Override
    public void setSelected(int index, boolean selected) {

    }

    /**
     * 勾选状态变化时回调
     */
    public interface OnItemClickListener {
        /**
         * Receives the full backing list, not just the checked beans, so the listener has to
         * filter on isCheck itself.
         */
        void onCheckClick(List<CollectionBean> collectionBeans);

    }

}
