/*
 * Static factories package a title with plain content, styled content, or an image id plus content
 * into the fragment arguments of a RectangleDialog subclass that inflates the dialog_agreen
 * layout.
 */
package com.privitor.dotbrowser.dialog;

import android.os.Bundle;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bean.MySpannableString;

public class AgreementDialog extends RectangleDialog {


    public static AgreementDialog newInstance(String content) {
        // Delegates with an empty title, so callers get the two-string form with "title" set to
        // "".
        return AgreementDialog.newInstance("",content);
    }

    public static AgreementDialog newInstance(String title, MySpannableString spannableString) {
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        // Stored as Serializable so the styled text travels inside the arguments Bundle, which
        // Android keeps with the fragment when it is re-created.
        bundle.putSerializable("spannable_string",spannableString);
        AgreementDialog dialog = new AgreementDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public static AgreementDialog newInstance(String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("content", content);
        AgreementDialog dialog = new AgreementDialog();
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
    public static AgreementDialog newInstance(String title, int imageId, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putInt("imageId", imageId);
        bundle.putString("title",title);
        AgreementDialog myDialog = new AgreementDialog();
        myDialog.setArguments(bundle);
        return myDialog;
    }


    @Override
    public int intLayoutId() {
        return R.layout.dialog_agreen;
    }

}
