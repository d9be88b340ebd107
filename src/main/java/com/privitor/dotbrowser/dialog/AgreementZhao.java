/*
 * Follows the same factory pattern as the other rectangle dialogs, storing title, styled text,
 * plain content and image id in fragment arguments, but inflates dialog_agreement_zhao.
 * AgreementAlert uses the title-plus-styled-text form.
 */
package com.privitor.dotbrowser.dialog;

import android.os.Bundle;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bean.MySpannableString;

public class AgreementZhao extends RectangleDialog {


    /**
     * Leaves the "title" key out of the Bundle entirely rather than storing an empty string.
     */
    public static AgreementZhao newInstance(MySpannableString spannableString) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("spannable_string",spannableString);
        AgreementZhao dialog = new AgreementZhao();
        dialog.setArguments(bundle);
        return dialog;
    }

    public static AgreementZhao newInstance(String title, MySpannableString spannableString) {
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putSerializable("spannable_string",spannableString);
        AgreementZhao dialog = new AgreementZhao();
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
    public static AgreementZhao newInstance(String title, int imageId, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        // The image is passed as an int resource id, stored next to the text under "imageId".
        bundle.putInt("imageId", imageId);
        AgreementZhao myDialog = new AgreementZhao();
        myDialog.setArguments(bundle);
        return myDialog;
    }


    @Override
    public int intLayoutId() {
        return R.layout.dialog_agreement_zhao;
    }

}
