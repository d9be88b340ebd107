/*
 * Lists the purchasable goods held in the static MyApplication.goodsInfoCliVo list. Each row shows
 * the discounted price, the struck-through original price and a subtitle. Pressing a row's buy
 * button hands that row's GoodsInfoCliVo to the IPayClickedListener, which decides what happens
 * next.
 */
package com.privitor.dotbrowser.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privitor.dotbrowser.MyApplication;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bean.response.GoodsInfoCliVo;
import com.privitor.dotbrowser.listener.IPayClickedListener;

public class VipPayAdapter extends RecyclerView.Adapter<VipPayAdapter.ViewHolder> {

    /**
     * Receives the goods of whichever row's buy button is pressed.
     */
    private IPayClickedListener payClickedListener;

    public VipPayAdapter(IPayClickedListener payClickedListener)
    {
        this.payClickedListener = payClickedListener;

    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView oldPriceTextView, priceTextView,subTitleTextView;
        private Button payButton;

        private ViewHolder(View itemView){
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            oldPriceTextView = itemView.findViewById(R.id.textView_old_price);
            // Strike-through is set once, when the holder is created, because it is the same for
            // every item.
            oldPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            priceTextView = itemView.findViewById(R.id.textView_price);
            subTitleTextView = itemView.findViewById(R.id.textView_sub_title);
            payButton = itemView.findViewById(R.id.btn_buy);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_vip_pay,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the shared static list directly, so the list must not change between getItemCount
        // and this call unless the adapter is notified.
        final GoodsInfoCliVo goodsInfoCliVo = MyApplication.goodsInfoCliVo.get(position);
        holder.priceTextView.setText("¥" + goodsInfoCliVo.getDisPrice());
        holder.oldPriceTextView.setText("原价：¥" + goodsInfoCliVo.getOrgPrice());
        holder.subTitleTextView.setText(goodsInfoCliVo.getSubTitle());

        holder.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes on the goods object captured at bind time.
                payClickedListener.onClicked(goodsInfoCliVo);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The item count follows the shared list's current size.
        return MyApplication.goodsInfoCliVo.size();
    }
}
