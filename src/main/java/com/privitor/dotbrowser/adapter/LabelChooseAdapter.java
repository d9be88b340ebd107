/*
 * Lists DiaryCoverBean labels, each with a title, a checkbox, and an image looked up by name among
 * the app's mipmap resources. A tap moves the check from the last selected row to the tapped one
 * by writing isCheck on the shared covers list. It then reports the position to the
 * LabelSelectorDialog and rebinds every row. When a cover is passed in, the row with the same id
 * is greyed, disabled and shown without a checkbox.
 */
package com.privitor.dotbrowser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bean.DiaryCoverBean;
import com.privitor.dotbrowser.dialog.LabelSelectorDialog;

import java.util.List;

public class LabelChooseAdapter extends RecyclerView.Adapter<LabelChooseAdapter.ViewHolder> {

    OnItemClickListener onItemClickListener;
    private Context context;
    private List<DiaryCoverBean> covers;
    private int lastSelected = 0;
    /**
     * Starts at selPos and names the row whose check is cleared on the next tap. selPos must be a
     * valid index of covers, or that tap throws IndexOutOfBoundsException.
     */
    private int curSelected = 0;
    private DiaryCoverBean cover;


    /**
     * 与 cover 相同的标签显示为不可选
     */
    public LabelChooseAdapter(int selPos, List<DiaryCoverBean> covers, DiaryCoverBean cover, LabelSelectorDialog onItemClickListener, Context context) {
        curSelected = selPos;
        LogUtils.d("thl color curSelected:" + curSelected);
        this.covers = covers;
        this.cover = cover;
        this.onItemClickListener = onItemClickListener;
        this.context = context;
    }

    /**
     * 不指定 cover，所有标签都可选
     */
    public LabelChooseAdapter(int selPos, List<DiaryCoverBean> covers, LabelSelectorDialog onItemClickListener, Context context) {
        curSelected = selPos;
        LogUtils.d("thl color curSelected:" + curSelected);
        this.covers = covers;
        this.onItemClickListener = onItemClickListener;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_label_choose, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Rows are matched by id, not by object identity. With the four-argument constructor cover
        // stays null, so every row stays enabled.
        if (cover != null && cover.getId() == covers.get(position).getId()) {
            holder.mainLinearLayout.setEnabled(false);
            holder.labelName.setTextColor(context.getResources().getColor(R.color.color_777777));
            holder.cbLabel.setVisibility(View.GONE);
        } else {
            // A recycled row may have shown the matching cover, so the layout's state is restored
            // (0xFF222222 is tv_label_name's colour in item_list_label_choose).
            holder.mainLinearLayout.setEnabled(true);
            holder.labelName.setTextColor(0xFF222222);
            holder.cbLabel.setVisibility(View.VISIBLE);
        }
        // The checkbox only mirrors isCheck on the bean, so a selection shows after rebinding
        // because the click handler stores it in covers.
        holder.cbLabel.setChecked(covers.get(position).isCheck());
        holder.mainLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: selPos 2, then a tap on row 5 sets lastSelected to 2 and curSelected to
                // 5, unchecks row 2 and checks row 5. The position used is the one captured when
                // this row was bound.
                lastSelected = curSelected;
                curSelected = position;
                covers.get(lastSelected).setCheck(false);
                covers.get(position).setCheck(true);

                onItemClickListener.onItemClick(position);
                // Rebinding all rows refreshes both changed checkboxes and the position each click
                // handler captures.
                notifyDataSetChanged();
            }
        });
        holder.labelName.setText(covers.get(position).getTitle());

        // getIdentifier looks the background string up as a mipmap name in this package and
        // returns 0 when no such resource exists.
        final int resId = context.getResources().getIdentifier(covers.get(position).getBackground(), "mipmap",
                context.getPackageName());

        holder.imageView.setImageResource(resId);
    }

    @Override
    public int getItemCount() {
        return covers.size();
    }

    /**
     * Holds the four child views of item_list_label_choose, found once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        public ImageView imageView;//标签图片
        public TextView labelName;
        public CheckBox cbLabel;

        public RelativeLayout mainLinearLayout;


        private ViewHolder(@NonNull View view) {
            super(view);
            initView(view);
        }

        private void initView(View view) {
            mainLinearLayout = (RelativeLayout) view.findViewById(R.id.ll_main);
            imageView = (ImageView) view.findViewById(R.id.item_cover_img);
            labelName = (TextView) view.findViewById(R.id.tv_label_name);
            cbLabel = (CheckBox) view.findViewById(R.id.cb_label);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
