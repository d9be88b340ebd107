/*
 * Provides factory methods that pack a title, content, an image id or a styled title into the
 * arguments bundle for RectangleDialog. The class also points RectangleDialog at the
 * dialog_rectangle layout. Beyond choosing the bundle keys and the layout, this class adds
 * nothing.
 */
package com.privitor.dotbrowser.dialog;

import android.os.Bundle;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bean.MySpannableString;

public class PaySuccessDialog extends RectangleDialog {


    public static PaySuccessDialog newInstance(String title) {
        // Resolves to the (String, String) overload, so the text passed in is stored under
        // "content" and "title" is set to "". For example, newInstance("Paid") gives title "" and
        // content "Paid".
        return newInstance("", title);
    }

    public static PaySuccessDialog newInstance(String title, MySpannableString titleSpan) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // MySpannableString must be Serializable to be stored this way.
        bundle.putSerializable("spannable_string", titleSpan);
        PaySuccessDialog fragment = new PaySuccessDialog();
        fragment.setArguments(bundle);
        return fragment;
    }
    public static PaySuccessDialog newInstance(String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        PaySuccessDialog fragment = new PaySuccessDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static PaySuccessDialog newInstance(String title, int titleImage, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putInt("imageId", titleImage);
        bundle.putString("title", title);
        PaySuccessDialog fragment = new PaySuccessDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_rectangle;
    }

}
