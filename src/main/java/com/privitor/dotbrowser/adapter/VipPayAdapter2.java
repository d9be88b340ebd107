/*
 * Shows the same static goods list as selectable price cards, with one card highlighted.
 * playPosition holds the highlighted row and playPositionLast the row highlighted before it. A tap
 * moves the highlight, tells the IPayClickedListener which goods were chosen, and rebinds only the
 * old and new rows. The first row starts highlighted because both positions begin at 0.
 */
package com.privitor.dotbrowser.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privitor.dotbrowser.MyApplication;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bean.response.GoodsInfoCliVo;
import com.privitor.dotbrowser.listener.IPayClickedListener;

public class VipPayAdapter2 extends RecyclerView.Adapter<VipPayAdapter2.ViewHolder> {

    private IPayClickedListener payClickedListener;
    /**
     * The row drawn in the highlighted style; 0 selects the first row before any tap.
     */
    private int playPosition = 0;
    /**
     * The row highlighted before the latest tap; it is rebound so it loses its highlight.
     */
    private int playPositionLast = 0;

    /**
     * Needed to look up colours and drawables in onBindViewHolder.
     */
    private Context context;

    public VipPayAdapter2(Context context, IPayClickedListener payClickedListener)
    {
        this.context = context;
        this.payClickedListener = payClickedListener;

    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView oldPriceTextView, priceTextView,subTitleTextView;
        LinearLayout mainLinearLayout;
        ImageView reductionImage;

        private ViewHolder(View itemView){
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            oldPriceTextView = itemView.findViewById(R.id.textView_old_price);
            priceTextView = itemView.findViewById(R.id.textView_price);
            subTitleTextView = itemView.findViewById(R.id.textView_sub_title);
            mainLinearLayout = itemView.findViewById(R.id.ll_price_pay);
            reductionImage = itemView.findViewById(R.id.iv_ad_reduction);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_vip_pay2,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final GoodsInfoCliVo goodsInfoCliVo = MyApplication.goodsInfoCliVo.get(position);
        holder.priceTextView.setText("¥" + goodsInfoCliVo.getDisPrice() + "元");
        holder.oldPriceTextView.setText("原价：¥" + goodsInfoCliVo.getOrgPrice() + "元");
        holder.subTitleTextView.setText(goodsInfoCliVo.getSubTitle());

        // The unselected style sets four things. setFlags replaces the paint flags with
        // anti-aliasing alone, which removes any strike-through left by a reused holder; the price
        // turns brown, the border turns white and the reduction badge is hidden. The selected
        // branch sets the same four properties to their highlighted values.
        if (playPosition >= 0 && position != playPosition) {
            holder.oldPriceTextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            holder.priceTextView.setTextColor(0xFF7B4F08);
            holder.mainLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_edging_10_white));
            holder.reductionImage.setVisibility(View.INVISIBLE);

        } else {
            holder.reductionImage.setVisibility(View.VISIBLE);
            holder.oldPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.priceTextView.setTextColor(context.getResources().getColor(R.color.red));
            holder.mainLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_edging_10_gold));
        }

        // The listener keeps the position from this bind.
        holder.mainLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with the highlight on row 0, a tap on row 2 sets playPosition to 2.
                // Rows 2 and 0 are then rebound (gold and white), and playPositionLast becomes 2.
                playPosition = position;
                payClickedListener.onClicked(goodsInfoCliVo);
                notifyItemChanged(position);
                if (playPositionLast >= 0)
                {
                    notifyItemChanged(playPositionLast);
                }
                playPositionLast = position;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the shared static list.
        return MyApplication.goodsInfoCliVo.size();
    }
}
