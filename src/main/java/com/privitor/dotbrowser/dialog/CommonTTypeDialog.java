/*
 * Rectangle dialog whose factories put a title plus either plain text, styled text, or an image id
 * with text into its arguments, and which inflates the dialog_t_type layout.
 */
package com.privitor.dotbrowser.dialog;

import android.os.Bundle;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bean.MySpannableString;

public class CommonTTypeDialog extends RectangleDialog {


    public static CommonTTypeDialog newInstance(String content) {
        // The one-argument form forwards an empty title, so the "title" key is still present on
        // this path.
        return CommonTTypeDialog.newInstance("",content);
    }

    public static CommonTTypeDialog newInstance(String title, MySpannableString spannableString) {
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        // Styled text goes in under "spannable_string" and plain text under "content". Each
        // factory fills only one of the two.
        bundle.putSerializable("spannable_string",spannableString);
        CommonTTypeDialog dialog = new CommonTTypeDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public static CommonTTypeDialog newInstance(String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("content", content);
        CommonTTypeDialog dialog = new CommonTTypeDialog();
        dialog.setArguments(bundle);
        return dialog;
    }


    /**
     * 用于回话框
     * @param title
     * @param imageId
     * @param content
     * @return
     */
    public static CommonTTypeDialog newInstance(String title, int imageId, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putInt("imageId", imageId);
        bundle.putString("title",title);
        CommonTTypeDialog myDialog = new CommonTTypeDialog();
        myDialog.setArguments(bundle);
        return myDialog;
    }


    @Override
    public int intLayoutId() {
        return R.layout.dialog_t_type;
    }

}
