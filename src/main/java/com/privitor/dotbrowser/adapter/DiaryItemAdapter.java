/*
 * Shows diary entries in a RecyclerView. Each row has a date, a short weekday, a cover name, a
 * title and an optional rounded first image. Selection mode is stored on each bean: showBottom
 * makes its checkbox visible, and check holds its ticked state, so checkAll, showBottomHandle and
 * the batch methods work on the beans and then rebind. A tap on the right-hand area goes to the
 * IItemOnClickedListener if one is set. Otherwise it toggles the check in selection mode or opens
 * DiaryEditActivity with the bean in a Bundle. deleteDiaryBean(TextView) and updateDiaryBean(long)
 * both remove checked beans from the list and write changes through the beans' own delete and
 * update methods.
 */
package com.privitor.dotbrowser.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bean.DiaryBean;
import com.privitor.dotbrowser.listener.IItemOnClickedListener;
import com.privitor.dotbrowser.message.DataOperatMessage;
import com.privitor.dotbrowser.ui.activity.DiaryEditActivity;
import com.privitor.dotbrowser.utils.DateUtils;
import com.privitor.dotbrowser.utils.GraphicUtils;
import com.privitor.dotbrowser.utils.MyUtils;
import com.lihang.ShadowLayout;
import com.brinoria.xrichtext.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;

/**
 * 备忘日记列表适配器
 */
public class DiaryItemAdapter extends RecyclerView.Adapter<DiaryItemAdapter.ViewHolder> {

    private Context context;
    /**
     * The one-argument constructor creates a new list, while the two-argument constructor keeps
     * the caller's list, so the mutations below also change that list.
     */
    private List<DiaryBean> diaryBeans;
    String searchKey = "";
    boolean isCalendar = false;  //是否是日历页面使用
    boolean isRecycle = false;  //显示删除
    /**
     * The IItemOnClickedListener overload fills this field, and the OnItemClickListener overload
     * fills the next one. When this one is set, a row tap goes to it (the recycle bin's menu).
     */
    IItemOnClickedListener itemOnClickedListener1;
    /**
     * Receives the whole list each time a check changes, so the caller can count or act on the
     * ticked beans.
     */
    OnItemClickListener itemOnClickedListener;


    public DiaryItemAdapter(Context context) {
        this.context = context;
        diaryBeans = new ArrayList<>();
    }

    public DiaryItemAdapter(Context context, List<DiaryBean> diaryBeans) {
        this.context = context;
        this.diaryBeans = diaryBeans;
    }

    public void setRecycleListener(OnItemClickListener itemOnClickedListener) {
        isRecycle = true;
        this.itemOnClickedListener = itemOnClickedListener;
    }

    public void setRecycleListener(IItemOnClickedListener itemOnClickedListener) {
        isRecycle = true;
        this.itemOnClickedListener1 = itemOnClickedListener;
    }

    public List<DiaryBean> getDiaryBeans() {
        return diaryBeans;
    }

    public void setSearchKey(String key) {
        this.searchKey = key;
    }

    public void clearAndAddDiaryBeans(List<DiaryBean> list) {
        diaryBeans.clear();
        diaryBeans.addAll(list);
        notifyDataSetChanged();
    }

    public void addDiaryBeans(List<DiaryBean> list) {
        diaryBeans.addAll(list);
        notifyDataSetChanged();
    }

    public void addDiaryBean(DiaryBean diaryBean) {
        diaryBeans.add(0, diaryBean);
        notifyDataSetChanged();
    }

    public void deleteDiaryBean(int position) {
        if (diaryBeans == null) return;
        diaryBeans.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Removes every checked bean, deletes its record and posts a single DELETE message that
     * carries only the last bean removed. Because all checked beans are gone afterwards,
     * getCheckNum always returns 0 here, and the text becomes "（0）".
     */
    public void deleteDiaryBean(TextView textView) {
        if (diaryBeans == null) return;
        //删除数据源
        DataOperatMessage messageEvent = null;
        // The iterator's own remove is used because removing through the list while iterating over
        // it would throw ConcurrentModificationException.
        for (Iterator<DiaryBean> it = diaryBeans.iterator(); it.hasNext(); ) {
            DiaryBean diaryBean = it.next();
            if (diaryBean.isCheck()) {
                it.remove();
                diaryBean.delete();  //删除数据库记录
                messageEvent = new DataOperatMessage(
                        DataOperatMessage.DELETE,
                        0,
                        diaryBean);
            }
        }
        if (messageEvent != null) {
            EventBus.getDefault().post(messageEvent);  //发送删除消息
        }

        notifyDataSetChanged();  //刷新界面
        int checkNum = getCheckNum(diaryBeans);
        textView.setText("（" + checkNum + "）");
    }

    private int getCheckNum(List<DiaryBean> diaryBeans) {
        int num = 0;
        for (DiaryBean diaryBean : diaryBeans) {
            if (diaryBean.isCheck()) {
                num++;
            }
        }
        return num;
    }

    /**
     * Clears check and showBottom on each checked bean, saves it under its own id and drops it
     * from this list, leaving only unchecked beans. The id argument is not used in the loop.
     */
    public void updateDiaryBean(long id) {
        if (diaryBeans == null) return;
        if (diaryBeans.size() == 0) return;
        for (Iterator<DiaryBean> it = diaryBeans.iterator(); it.hasNext(); ) {
            DiaryBean diaryBean = it.next();
            if (diaryBean.isCheck()) {
                diaryBean.setShowBottom(false); //不显示底部操作条
                diaryBean.setCheck(false);
                diaryBean.update(diaryBean.getId());  //更新数据库记录
                it.remove();
            }
        }
        notifyDataSetChanged();  //刷新界面
    }

    /**
     * No header offset exists in this adapter, so data index and adapter position are the same.
     */
    public void updateDiaryBean(DiaryBean diaryBean, int position){
        LogUtils.d("thl ddd [updateDiaryBean]  position:"+position);
        diaryBeans.set(position, diaryBean);
        notifyItemChanged(position);
    }

    public void updateDiaryBean(DiaryBean diaryBean) {
        for (int i=0;i<diaryBeans.size();i++){
            // Ids are compared with ==, and only the first match is replaced. If nothing matches,
            // nothing changes.
            if(diaryBeans.get(i).getId()==diaryBean.getId()){
                diaryBeans.set(i, diaryBean);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * The ticked state lives on the beans, so it survives recycling and is redrawn by the full
     * rebind.
     */
    public void checkAll(boolean isChecked) {
        for (DiaryBean diary : diaryBeans) {
            diary.setCheck(isChecked);
        }
        notifyDataSetChanged();
    }

    /**
     * Turns selection mode on or off for every row by changing each bean's showBottom flag.
     */
    public void showBottomHandle(boolean isShowBottom) {
        for (DiaryBean diary : diaryBeans) {
            diary.setShowBottom(isShowBottom);
        }
        notifyDataSetChanged();
    }

    public DiaryBean getDiaryBean(int position) {
        return diaryBeans.get(position);
    }

    public void setCalendar(boolean calendar) {
        isCalendar = calendar;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_diary, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // createDate keeps only the text before its first space, which is passed to
        // DateUtils.getDate. SimpleDateFormat "EE" then gives the short weekday name in the
        // default locale.
        DiaryBean diaryBean = diaryBeans.get(position);
        //日记日期
        String currentDate = diaryBean.getCreateDate().split(" ")[0];
        //星期  Sat
        Date mDate = DateUtils.getDate(currentDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mDate);
        SimpleDateFormat sf = new SimpleDateFormat("EE");
        holder.date.setText(currentDate);
        holder.coverTitle.setText(diaryBean.getCoverName());
        holder.week.setText(sf.format(mDate));
        //日记标题
        String diaryTitle = diaryBean.getTitle();
        holder.title.setText(diaryTitle);

        // Both branches set visibility, so a recycled holder never keeps a checkbox from another
        // row.
        if (diaryBean.isShowBottom()){
            holder.cbDiary.setVisibility(View.VISIBLE);
            holder.cbDiary.setChecked(diaryBean.isCheck());
        } else {
            holder.cbDiary.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(diaryBean.getFirstImagePath())) {
            holder.firstImage.setVisibility(View.VISIBLE);
            // Glide loads the image path with all four corners rounded by 10dp, converted to
            // pixels.
            Glide.with(context)
                    .load(diaryBean.getFirstImagePath())
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(GraphicUtils.dp2px(10.0F), 0,
                            RoundedCornersTransformation.CornerType.ALL))).into(holder.firstImage);
        } else {
            holder.firstImage.setVisibility(View.GONE);
        }
        handlItemOnClick(holder, position, diaryBean);
    }

    private void handlItemOnClick(ViewHolder holder, int position, DiaryBean diaryBean) {
        holder.cbDiary.setOnClickListener(view -> {
            // Copies the checkbox state onto the bean before reporting, so the listener sees the
            // new state in the list.
            diaryBean.setCheck(holder.cbDiary.isChecked());
            if (itemOnClickedListener != null) {
                itemOnClickedListener.onCheckClick(diaryBeans);
            }
        });

        holder.rightItem.setOnClickListener(view -> {
            //右侧区域点击
            if (itemOnClickedListener1 != null) {
                itemOnClickedListener1.onClick(position, diaryBean);
            } else if (diaryBean.isShowBottom()){
                diaryBean.setCheck(!diaryBean.isCheck());
                itemOnClickedListener.onCheckClick(diaryBeans);
                notifyDataSetChanged();
            }else {
                //不是勾选模式，跳到查看/编辑界面
                Bundle bundle = new Bundle();
                bundle.putSerializable("diary_object", diaryBean);
                bundle.putInt("diary_item_position", position);
                bundle.putString("diary_search_key", searchKey);
                bundle.putString("diary_title", holder.coverTitle.getText().toString().trim());
                MyUtils.startActivity(context, DiaryEditActivity.class, bundle);
            }
        });
    }


    @Override
    public int getItemCount() {
        return diaryBeans.size();
    }

    /**
     * A static class, because it needs nothing from the adapter. Every row uses the same
     * item_list_diary layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView date;
        public TextView coverTitle;
        public TextView week;
        public TextView title;
        public RoundImageView firstImage;
        public RelativeLayout item;
        public ShadowLayout rightItem;
        public CheckBox cbDiary;

        private ViewHolder(View itemView) {
            super(itemView);

            initView(itemView);

        }

        private void initView(View itemView) {
            date = itemView.findViewById(R.id.tv_date);
            week = itemView.findViewById(R.id.tv_week);
            title = itemView.findViewById(R.id.tv_diary_title);
            firstImage = itemView.findViewById(R.id.iv_first_image);
            item = itemView.findViewById(R.id.ll_diary_item);
            rightItem = itemView.findViewById(R.id.rl_right_item);
            coverTitle = itemView.findViewById(R.id.tv_cover_title);
            cbDiary = itemView.findViewById(R.id.cb_diary);
        }
    }

    /**
     * 列表点击接口
     */
    public interface OnItemClickListener {
        /**
         * Gets the adapter's whole list, not just the bean that changed.
         */
        void onCheckClick(List<DiaryBean> beans);
    }

}
