package com.privitor.dotbrowser.dialog;

import android.os.Bundle;

import com.privitor.dotbrowser.R;

/**
 * The "members only" prompt: a title, a text and the cancel/confirm buttons of RectangleDialog.
 */
public class VipHintDialog extends RectangleDialog {

    public static VipHintDialog newInstance(String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        VipHintDialog dialog = new VipHintDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_t_type;
    }
}
