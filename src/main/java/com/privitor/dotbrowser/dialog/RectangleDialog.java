/*
 * A BaseNiceDialog whose texts come from fragment arguments read in onCreate. Button texts and
 * listeners are set on the instance through the setConfirm and setCancel overrides, and
 * convertView applies everything when the library binds the layout. Only the arguments are kept
 * when the system re-creates the fragment, so a re-created dialog keeps its texts but loses its
 * button texts and listeners. The title, image and cancel views are checked for null, so a layout
 * can leave them out.
 */
package com.privitor.dotbrowser.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.nicedialog.BaseNiceDialog;
import com.common.nicedialog.OnDialogClickListener;
import com.common.nicedialog.ViewHolder;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bean.MySpannableString;

/**
 * Rectangle dialog with an optional title, image, text (plain or with link spans) and confirm/cancel buttons.
 * Subclasses only pick another layout with the same ids.
 */
public class RectangleDialog extends BaseNiceDialog {

    private String title, content, confirmText, cancelText;
    private CharSequence spannable;
    private int imageId;
    private OnDialogClickListener confirmListener, cancelListener;

    /**
     * With "" as the title, convertView hides the title view.
     */
    public static RectangleDialog newInstance(String content) {
        return newInstance("", content);
    }

    public static RectangleDialog newInstance(String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        RectangleDialog dialog = new RectangleDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_rectangle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, every text field stays null and the image id stays 0, so the dialog
        // shows empty content and no title or image.
        if (bundle == null) return;
        title = bundle.getString("title");
        content = bundle.getString("content");
        // These two keys are read only if a caller put them into the arguments; when they are
        // missing they give null and 0. A stored value that is not a MySpannableString makes the
        // cast throw.
        spannable = (MySpannableString) bundle.getSerializable("spannable_string");
        imageId = bundle.getInt("imageId");
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        TextView titleView = holder.getView(R.id.dialog_title);
        if (titleView != null) {
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            titleView.setText(title);
        }
        TextView contentView = holder.getView(R.id.dialog_content);
        // Link spans need LinkMovementMethod to respond to taps. When a spannable is present, the
        // plain content is ignored.
        if (spannable != null) {
            contentView.setText(spannable);
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            contentView.setText(content);
        }
        ImageView image = holder.getView(R.id.imageview_title_image);
        if (image != null) {
            // 0 means "no image", which is also what getInt returns for a missing key.
            if (imageId != 0) image.setImageResource(imageId);
            else image.setVisibility(View.GONE);
        }
        TextView confirm = holder.getView(R.id.btn_my_sure);
        if (!TextUtils.isEmpty(confirmText)) confirm.setText(confirmText);
        // The dialog is dismissed before the listener runs, and it is dismissed even when no
        // listener was set.
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (confirmListener != null) confirmListener.onClick(v);
        });
        TextView cancel = holder.getView(R.id.btn_my_cancel);
        if (cancel != null) {
            // The cancel button appears only when a text or a listener was set; a text alone gives
            // a button that just dismisses the dialog.
            if (TextUtils.isEmpty(cancelText) && cancelListener == null) {
                cancel.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(cancelText)) cancel.setText(cancelText);
                cancel.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (cancelListener != null) cancelListener.onClick(v);
                });
            }
        }
    }

    @Override
    public BaseNiceDialog setConfirm(OnDialogClickListener listener) {
        confirmListener = listener;
        return this;
    }

    @Override
    public BaseNiceDialog setConfirm(String text, OnDialogClickListener listener) {
        confirmText = text;
        confirmListener = listener;
        return this;
    }

    @Override
    public BaseNiceDialog setCancel(OnDialogClickListener listener) {
        cancelListener = listener;
        return this;
    }

    @Override
    public BaseNiceDialog setCancel(String text, OnDialogClickListener listener) {
        cancelText = text;
        cancelListener = listener;
        return this;
    }

    /**
     * convertView binds no delete button, so this listener is dropped.
     */
    @Override
    public BaseNiceDialog setDelete(OnDialogClickListener listener) {
        return this;
    }
}
