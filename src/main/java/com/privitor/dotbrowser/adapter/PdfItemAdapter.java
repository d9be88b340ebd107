/*
 * Backs a RecyclerView of PdfInfo rows inflated from item_list_pdf. The list given to the
 * constructor is held and changed in place: addPdfInfo puts new entries at the top and
 * deletePdfInfo removes by index. For example, a count of 3 and a size of 1.2MB are shown as "3篇,
 * 1.2MB".
 */
package com.privitor.dotbrowser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bean.PdfInfo;
import com.privitor.dotbrowser.listener.IItemOnClickedListener;

import java.util.List;

/**
 * Lists PDF entries. A tap reports the row's current position and the PdfInfo to the listener.
 */
public class PdfItemAdapter extends RecyclerView.Adapter<PdfItemAdapter.ViewHolder> {
    Context context;
    IItemOnClickedListener itemOnClickedListener;
    private List<PdfInfo> pdfInfos;


    public PdfItemAdapter(Context context, List<PdfInfo> pdfInfos, IItemOnClickedListener itemOnClickedListener) {
        this.context = context;
        this.pdfInfos = pdfInfos;
        this.itemOnClickedListener = itemOnClickedListener;
    }

    public void addPdfInfo(PdfInfo pdfInfo) {
        // Adding at index 0 moves every existing row down by one. notifyItemInserted(0) tells
        // RecyclerView about just that insertion.
        pdfInfos.add(0, pdfInfo);
        notifyItemInserted(0);
    }

    public void deletePdfInfo(final int position) {
        // A null list is ignored. A position outside the list makes remove throw
        // IndexOutOfBoundsException.
        if (pdfInfos == null) {
            return;
        }
        pdfInfos.remove(position);
        // The full refresh rebinds every row after the removal.
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_pdf, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final PdfInfo pdfInfo = pdfInfos.get(position);
        holder.pdfName.setText(pdfInfo.getFileName());
        holder.pdfSizeInfo.setText(pdfInfo.getPdfCount() +"篇, " + pdfInfo.getSize());

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemOnClickedListener != null) {
                    // The position is read when the tap happens. For example, a row bound at 2
                    // reports 3 after one addPdfInfo. It can be RecyclerView.NO_POSITION (-1)
                    // while the row is being removed.
                    itemOnClickedListener.onClick(holder.getAdapterPosition(), pdfInfo);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return pdfInfos.size();
    }

    /**
     * Holds the name label, the count-and-size label and the clickable container of one
     * item_list_pdf row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView pdfName;
        public TextView pdfSizeInfo;
        public LinearLayout item;


        private ViewHolder(@NonNull View view) {
            super(view);
            initView(view);
        }

        private void initView(View view) {
            pdfName = (TextView) view.findViewById(R.id.tv_pdf_name);
            pdfSizeInfo = (TextView) view.findViewById(R.id.tv_pdf_count_size);
            item = (LinearLayout) view.findViewById(R.id.ll_item_pdf);
        }
    }
}
