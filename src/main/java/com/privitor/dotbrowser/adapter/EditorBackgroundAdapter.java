/*
 * Lists the editor background images named in MyConstant.backgroundNames with single selection. A
 * tap selects a row, refreshes it together with the previously selected row, and reports
 * onClick(1, name). A second tap on the selected row, or a SKIN_CHANGE_SUCCESS message, clears the
 * selection and reports onClick(0, null). A VIP badge marks indexes listed in
 * MyConstant.vipIndexes unless MyUtils.isVip() is true. updateUI only receives messages while this
 * object is registered with EventBus, and this class does not register itself.
 */
package com.privitor.dotbrowser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.config.MyConstant;
import com.privitor.dotbrowser.listener.IItemOnClickedListener;
import com.privitor.dotbrowser.message.DataOperatMessage;
import com.privitor.dotbrowser.utils.MyUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 撰写页面背景适配器
 */
public class EditorBackgroundAdapter extends RecyclerView.Adapter<EditorBackgroundAdapter.ViewHolder> {

    private Context context;
    IItemOnClickedListener itemOnClickedListener;  //接口回调监听
    FragmentManager fragmentManager;

    /**
     * Both fields use -1 for no selection. selectedPositionLast lets the next tap refresh the row
     * that loses its check mark.
     */
    private int selectedPosition = -1;    //选中的位置
    private int selectedPositionLast = -1; //记录上一次选中的位置

    public EditorBackgroundAdapter(Context context, FragmentManager fragmentManager, IItemOnClickedListener listener) {
        this.context = context;
        this.itemOnClickedListener = listener;
        this.fragmentManager = fragmentManager;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_letter_pager, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The list position indexes backgroundNames directly. getIdentifier returns 0 when no
        // mipmap has that name.
        String filed = MyConstant.backgroundNames[position];
        int resID = context.getResources().getIdentifier(filed, "mipmap", context.getPackageName());
        Glide.with(context).load(resID).into(holder.backgroundImage);
        if (position == selectedPosition){
            holder.selectedImage.setVisibility(View.VISIBLE);
        }else {
            holder.selectedImage.setVisibility(View.GONE);
        }
        if (isVipFunction(position)){
            holder.vipImage.setVisibility(View.VISIBLE);
        }else {
            holder.vipImage.setVisibility(View.GONE);
        }
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler captures the position from bind time, so it relies on the
                // items never moving.
                handlerBackGroundChoose(position);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView backgroundImage;
        ImageView selectedImage;
        ImageView vipImage;
        RelativeLayout item;

        private ViewHolder(View view) {
            super(view);

            initView(view);

        }

        private void initView(View view) {
            backgroundImage = view.findViewById(R.id.iv_letter_pager);
            selectedImage = view.findViewById(R.id.iv_letter_selected);
            vipImage = view.findViewById(R.id.iv_letter_vip);
            item = view.findViewById(R.id.rl_letter_item);
        }
    }


    /**
     * A SKIN_CHANGE_SUCCESS message clears any current selection, and it is handled on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(DataOperatMessage messageEvent) {
        if (messageEvent.getType() == DataOperatMessage.SKIN_CHANGE_SUCCESS) {
            cancelSelected();
        }
    }

    //返回上层代码
    private void cancelSelected(int position) {

        // Clears both indices before refreshing, so the rebound row hides its check mark.
        // onClick(0, null) then tells the caller that no background is chosen.
        selectedPosition = -1;
        selectedPositionLast = -1;
        notifyItemChanged(position);
        itemOnClickedListener.onClick(0, null);
    }

    //有选中项时取消选中
    private void cancelSelected() {
        if (selectedPosition != -1){
            cancelSelected(selectedPosition);
        }
    }

    /**
     * 判断是否是vip专享功能
     * @return true-是vip功能  false-不是vip功能
     */
    private boolean isVipFunction(int position) {
        boolean isVIP = false;
        //判断是否是VIP功能
        for (int i = 0; i < MyConstant.vipIndexes.length; i++) {
            if (position == MyConstant.vipIndexes[i]){
                isVIP = true;
                break;
            }
        }
        //已是VIP用户则不受限制
        if (MyUtils.isVip()){
            isVIP = false;
        }
        return isVIP;
    }



    /**
     * 判断重复点击，选中后点击第二次
     * @return true-重复点击已选中项
     */
    public boolean clickSameItem(int pos) {
        //下面两行代码，判断重复点击，选中后点击第二次
        if (selectedPosition >= 0 && selectedPosition == pos){
            return true;
        }
        return false;
    }


    @Override
    public int getItemCount() {
        return MyConstant.backgroundNames.length;
    }

    /**
     * 处理背景选择
     *
     * @param position
     */
    private void handlerBackGroundChoose(int position) {
        boolean isSameItem = clickSameItem(position);
        if (isSameItem){
            cancelSelected(position);  //返回上层代码
            return;
        }
        //点击当前item
        selectedPosition = position;
        // First refreshes the new row, then the old one. For example, after a tap on 2 and then on
        // 5, rows 5 and 2 are refreshed and selectedPositionLast becomes 5.
        notifyItemChanged(selectedPosition);
        //点击上一次修改item
        if (selectedPositionLast != -1) notifyItemChanged(selectedPositionLast);
        selectedPositionLast = selectedPosition;
        // Reports type 1 with the chosen background name, then logs an analytics event.
        itemOnClickedListener.onClick(1, MyConstant.backgroundNames[position]);
        MobclickAgent.onEvent(context, "xinzhi"); //友盟统计
    }

}
