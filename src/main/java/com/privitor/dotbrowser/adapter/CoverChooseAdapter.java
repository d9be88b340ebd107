/*
 * Shows a list of cover images and tracks one selected index. Each row's background is a mipmap
 * looked up by name from MyConstant.coverNames at the same index, and the selected row shows an
 * extra icon on top. A tap moves the selection, rebinds the old and new rows, and reports the
 * index to the listener.
 */
package com.privitor.dotbrowser.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.config.MyConstant;

public class CoverChooseAdapter extends RecyclerView.Adapter<CoverChooseAdapter.ViewHolder> {

    OnItemClickListener onItemClickListener;
    private int lastSelected = -1;
    /**
     * A value of -1 means no cover is selected; otherwise it holds an index into covers.
     */
    private int curSelected = -1;
    private String[] covers;
    private Context context;

    public CoverChooseAdapter(int curSelected , String[] covers, OnItemClickListener listener, Context context) {
        this.curSelected = curSelected;
        LogUtils.d("thl color curSelected:"+this.curSelected);
        this.covers = covers;
        this.onItemClickListener = listener;
        this.context = context;
    }

    @Override
    public CoverChooseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_cover_choose, parent, false);
        return new CoverChooseAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder( CoverChooseAdapter.ViewHolder holder, final int position) {
        holder.mainLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with cover 1 selected, tapping 3 rebinds rows 1 and 3, so only row 3
                // keeps the icon; when starting from -1, the rebind of the old row is skipped.
                lastSelected = curSelected;
                curSelected = position;
                if (lastSelected != -1) {
                    notifyItemChanged(lastSelected);
                }
                notifyItemChanged(curSelected);
                onItemClickListener.onItemClick(position);

            }
        });
        if (curSelected == position) {
            holder.imageView.setImageResource(R.mipmap.icon_tab_xuanze);
        } else {
            holder.imageView.setImageBitmap(null);
        }
        // getIdentifier returns 0 when no mipmap has that name, and getDrawable then throws
        // Resources.NotFoundException; coverNames must also be at least as long as covers.
        int imageResId = context.getResources().getIdentifier(MyConstant.coverNames[position], "mipmap", context.getPackageName());
        Drawable drawable = context.getResources().getDrawable(imageResId);
        holder.imageView.setBackground(drawable);
    }

    @Override
    public int getItemCount() {
        // The row count comes from covers, while the images come from coverNames.
        return this.covers.length;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout mainLinearLayout;

        public ImageView imageView;

        private ViewHolder(View view) {
            super(view);
            initView(view);
        }

        private void initView(View view) {
            mainLinearLayout = (LinearLayout) view.findViewById(R.id.ll_main);
            imageView = (ImageView) view.findViewById(R.id.item_cover_img);
        }

    }

}
