/*
 * Builds a general message dialog from dialog_common: a title image and content text from the
 * arguments, an optional title, a confirm button, and a cancel button that appears only when
 * configured. newInstance fills the arguments bundle, onCreate copies it into fields, and
 * convertView binds those fields to the views once the layout exists. setConfirm and setCancel
 * store text and listeners in fields that convertView reads, so they must be called before the
 * view is built. Both buttons call their listener, if one is set, and then dismiss the dialog.
 */
package com.privitor.dotbrowser.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.nicedialog.BaseNiceDialog;
import com.common.nicedialog.OnDialogClickListener;
import com.common.nicedialog.ViewHolder;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.utils.GraphicUtils;

public class MyDialog extends BaseNiceDialog {

    private static final int DOUBLE_BUTTON_TYPE = 1;
    private static final int SINGLE_BUTTON_TYPE = 0;

    private String content;

    private OnDialogClickListener cancelListener, sureListener;
    private String cancelText, sureText, title;
    private int type = SINGLE_BUTTON_TYPE;
    private int imageId;
    /**
     * Looked up in convertView before initialContentAndTitleImage, which needs it to hide or show
     * the title.
     */
    TextView titleView;

    public static MyDialog newInstance(int titleImage, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putInt("imageId", titleImage);

        MyDialog fragment = new MyDialog();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Same as the two-argument form plus a "title" key. Without that key, getString("title")
     * returns null and the title view is hidden.
     */
    public static MyDialog newInstance(String title, int titleImage, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putInt("imageId", titleImage);
        bundle.putString("title", title);
        MyDialog fragment = new MyDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_common;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgumentsFromBundle();
    }

    /**
     * Missing keys fall back to the Bundle defaults: null for the strings and 0 for imageId.
     */
    private void getArgumentsFromBundle() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        content = bundle.getString("content");
        imageId = bundle.getInt("imageId");
        title = bundle.getString("title");
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        // This assignment must come first, because initialContentAndTitleImage hides or fills this
        // view.
        titleView = (TextView) holder.getView(R.id.dialog_title);
        // Also stores the holder in the inherited viewHolder field, which both button initializers
        // read, so it must run before them.
        initialContentAndTitleImage(holder);
        initialCancelButton(dialog);
        initialSureButton(dialog);
    }

    private void initialSureButton(final BaseNiceDialog dialog) {
        Button sureBtn = (Button) viewHolder.getView(R.id.btn_my_sure);
        // An empty or unset sureText keeps the button label defined in the layout.
        if (!TextUtils.isEmpty(sureText)) {
            sureBtn.setText(sureText);
        }
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureListener != null) {
                    sureListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }

    private void initialCancelButton(final BaseNiceDialog dialog) {
        Button cancelBtn = (Button) viewHolder.getView(R.id.btn_my_cancel);
        // With neither text nor listener, the whole left-button container is hidden and only the
        // confirm button remains.
        if (TextUtils.isEmpty(cancelText) && cancelListener == null) {
            viewHolder.getView(R.id.ll_left_btn).setVisibility(View.GONE);
        } else {
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setText(cancelText);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Measures the title image with UNSPECIFIED specs to get its natural size before layout. It
     * then gives the content block a top margin of half that height and 30dp side margins. For a
     * 120px image the block starts 60px down, and adjustMaingTopOfContent gives the content text a
     * further 60px plus 40dp.
     */
    private void adjustMaginTopHightOfContentLayout() {
        ImageView iv = (ImageView) viewHolder.getView(R.id.imageview_title_image);
        LinearLayout llMyDialogContent = (LinearLayout) viewHolder.getView(R.id.ll_my_dialog_content);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llMyDialogContent.getLayoutParams();
        int measureSpecWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int measureSpecHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        iv.measure(measureSpecWidth, measureSpecHeight);
        layoutParams.setMargins(GraphicUtils.dp2px(30), iv.getMeasuredHeight() / 2, GraphicUtils.dp2px(30), 0);
        llMyDialogContent.setLayoutParams(layoutParams);
        adjustMaingTopOfContent(iv);
    }

    private void adjustMaingTopOfContent(ImageView iv) {
        TextView contentTv = (TextView) viewHolder.getView(R.id.dialog_content);
        LinearLayout.LayoutParams linearparams = (LinearLayout.LayoutParams) contentTv.getLayoutParams();
        linearparams.topMargin = iv.getMeasuredHeight() / 2 + GraphicUtils.dp2px(40);
        contentTv.setLayoutParams(linearparams);

        showDiffWithLineNumWhenViewDrawDone(contentTv);
    }

    /**
     * The listener stays registered, so the gravity is chosen again on every layout pass. Text
     * that fits on one line is centered; text that wraps is aligned to the start.
     */
    private void showDiffWithLineNumWhenViewDrawDone(final TextView contentTv) {
        contentTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (contentTv.getLineCount() == 1) {
                    contentTv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                } else {
                    contentTv.setGravity(Gravity.START);
                }
            }
        });
    }

    /**
     * Receives the holder from convertView and keeps it in viewHolder for the later lookups.
     */
    private void initialContentAndTitleImage(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
        this.viewHolder.setText(R.id.dialog_content, content);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            this.viewHolder.setText(R.id.dialog_title, title);
        }
        this.viewHolder.setImage(R.id.imageview_title_image, imageId);
    }

    /**
     * Returns this for chaining. Both values are read when convertView builds the cancel button.
     */
    @Override
    public BaseNiceDialog setCancel(String cancelText, OnDialogClickListener cancelListener) {
        this.cancelText = cancelText;
        this.cancelListener = cancelListener;
        return this;
    }

    @Override
    public BaseNiceDialog setCancel(OnDialogClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    @Override
    public BaseNiceDialog setConfirm(OnDialogClickListener confirmListener) {
        this.sureListener = confirmListener;
        return this;
    }

    @Override
    public BaseNiceDialog setConfirm(String confirmText, OnDialogClickListener confirmListener) {
        this.sureText = confirmText;
        this.sureListener = confirmListener;
        return this;
    }

    @Override
    public BaseNiceDialog setDelete(OnDialogClickListener deleteListener) {
        return null;
    }

}
