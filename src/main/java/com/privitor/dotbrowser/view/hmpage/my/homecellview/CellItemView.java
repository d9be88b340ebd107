package com.privitor.dotbrowser.view.hmpage.my.homecellview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privitor.dotbrowser.R;

/**
 * One cell of the home grid: icon and title in a wrapper, and a delete cross shown in edit mode.
 */
public class CellItemView extends FrameLayout {
    /**
     * DragController hides only this wrapper during a drag, so the cell keeps its slot and its
     * cross.
     */
    public LinearLayout mWrapper;
    public ImageView mImageView;
    public TextView mTitleView;
    public ImageView mDeleteView;
    /**
     * Set on each bind; the cross's click listener reports this info.
     */
    public CellItemInfo mInfo;

    public CellItemView(Context context) {
        super(context);
        // Density turns dp into pixels: at density 2.0, 44 dp is 88 px.
        float dp = getResources().getDisplayMetrics().density;
        mWrapper = new LinearLayout(context);
        mWrapper.setOrientation(LinearLayout.VERTICAL);
        mWrapper.setGravity(Gravity.CENTER_HORIZONTAL);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mWrapper.addView(mImageView, new LinearLayout.LayoutParams((int) (44 * dp), (int) (44 * dp)));
        mTitleView = new TextView(context);
        mTitleView.setTextSize(12);
        mTitleView.setSingleLine();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextColor(getResources().getColor(R.color.hp_cell_title));
        LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tp.topMargin = (int) (4 * dp);
        mWrapper.addView(mTitleView, tp);
        addView(mWrapper, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mDeleteView = new ImageView(context);
        mDeleteView.setImageResource(R.drawable.hp_cell_delete);
        mDeleteView.setVisibility(GONE);
        addView(mDeleteView, new LayoutParams((int) (18 * dp), (int) (18 * dp), Gravity.TOP | Gravity.END));
    }
}
