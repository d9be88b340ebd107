/*
 * Shows the static goods list as price cards, with one card marked through the selected state of
 * its rl_price view. Selection starts at row 0 and moves either on a tap or through
 * setSelectedPosition; both rebind every row. A tap also passes the chosen GoodsInfoCliVo to the
 * IPayClickedListener. A label is shown only on goods of type 1.
 */
package com.privitor.dotbrowser.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privitor.dotbrowser.MyApplication;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bean.response.GoodsInfoCliVo;
import com.privitor.dotbrowser.listener.IPayClickedListener;

public class VipPayAdapter3 extends RecyclerView.Adapter<VipPayAdapter3.ViewHolder> {

    private IPayClickedListener payClickedListener;
    /**
     * Index of the selected card; an out-of-range value leaves every card unselected.
     */
    int selectedPosition = 0;

    /**
     * Lets the caller pick the selected card; all rows are rebound so the old card is cleared.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public VipPayAdapter3(IPayClickedListener payClickedListener)
    {
        this.payClickedListener = payClickedListener;

    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView oldPriceTextView, priceTextView,subTitleTextView,vipLabel;
        RelativeLayout rlPrice;

        private ViewHolder(View itemView){
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            oldPriceTextView = itemView.findViewById(R.id.textView_old_price);
            // Strike-through on the original price is set once, because it is the same for every
            // item.
            oldPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            priceTextView = itemView.findViewById(R.id.textView_price);
            subTitleTextView = itemView.findViewById(R.id.textView_sub_title);
            rlPrice = itemView.findViewById(R.id.rl_price);
            vipLabel = itemView.findViewById(R.id.vip_label);

        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_vip_pay3,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final GoodsInfoCliVo goodsInfoCliVo = MyApplication.goodsInfoCliVo.get(position);
        holder.priceTextView.setText("¥" + goodsInfoCliVo.getDisPrice());
        holder.oldPriceTextView.setText("¥" + goodsInfoCliVo.getOrgPrice());
        holder.subTitleTextView.setText(goodsInfoCliVo.getSubTitle());
        holder.rlPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated and the rows redrawn before the listener runs.
                selectedPosition = position;
                notifyDataSetChanged();
                payClickedListener.onClicked(goodsInfoCliVo);
            }
        });
        // The selected state is set in both branches, so a reused holder cannot keep a stale
        // selected state.
        if (selectedPosition == position)
        {
            holder.rlPrice.setSelected(true);
        }
        else
        {
            holder.rlPrice.setSelected(false);
        }
        // INVISIBLE rather than GONE keeps the label's space, so cards line up whether or not the
        // label shows.
        if(goodsInfoCliVo.getGoodsType() == 1) {
            holder.vipLabel.setVisibility(View.VISIBLE);
        }else {
            holder.vipLabel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the shared static list.
        return MyApplication.goodsInfoCliVo.size();
    }
}
