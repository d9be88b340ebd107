/*
 * Shows a list of color swatches and tracks one selected index. Each swatch's background is tinted
 * from the colors array, and the selected one also shows a check icon. A tap moves the selection,
 * rebinds the old and new rows, and reports the index to the listener.
 */
package com.privitor.dotbrowser.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.privitor.dotbrowser.R;

public class ColorChooseAdapter extends RecyclerView.Adapter<ColorChooseAdapter.ViewHolder> {

    OnItemClickListener onItemClickListener;
    /**
     * A value of -1 means no swatch is selected, and the constructor may pass either -1 or a valid
     * index into colors.
     */
    private int lastSelected = -1;
    private int curSelected = -1;
    private int[] colors;

    public ColorChooseAdapter(int curSelected , int[] colors, OnItemClickListener listener) {
        this.curSelected = curSelected;
        LogUtils.d("thl color curSelected:"+this.curSelected);
        this.colors = colors;
        this.onItemClickListener = listener;
    }

    @Override
    public ColorChooseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_color_choose, parent, false);
        return new ColorChooseAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder( ColorChooseAdapter.ViewHolder holder, final int position) {
        holder.mainLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with swatch 2 selected, tapping 5 sets lastSelected to 2 and
                // curSelected to 5, so row 2 loses its icon and row 5 gains it; when starting from
                // -1, the rebind of the old row is skipped.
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
            holder.imageView.setImageResource(R.mipmap.icon_gou);
        } else {
            holder.imageView.setImageBitmap(null);
        }
        // The item image's background must be a GradientDrawable, or this cast throws
        // ClassCastException.
        GradientDrawable myGrad = (GradientDrawable)holder.imageView.getBackground();
        myGrad.setColor(colors[position]);
        holder.imageView.setBackground(myGrad);
    }

    @Override
    public int getItemCount() {
        // One row per entry in colors, so positions always index into that array.
        return this.colors.length;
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
            imageView = (ImageView) view.findViewById(R.id.item_color_img);
        }

    }

}
