/*
 * Builds a MyDialog that shows an icon given by resource id and a message, with an optional title,
 * laid out by dialog_common.
 */
package com.privitor.dotbrowser.dialog;

import android.os.Bundle;

import com.privitor.dotbrowser.R;

public class CommonWithIconDialog extends MyDialog {


    /**
     * 用于回话框
     * @param imageId
     * @param content
     * @return
     */
    public static CommonWithIconDialog newInstance(String title, int imageId, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putInt("imageId", imageId);
        bundle.putString("title", title);

        CommonWithIconDialog myDialog = new CommonWithIconDialog();
        myDialog.setArguments(bundle);
        return myDialog;
    }


    /**
     * Without a title argument the "title" key is never written, so the Bundle holds only the
     * content and the image id.
     */
    public static CommonWithIconDialog newInstance(int imageId, String content){
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putInt("imageId", imageId);

        CommonWithIconDialog myDialog = new CommonWithIconDialog();
        myDialog.setArguments(bundle);
        return myDialog;
    }


    @Override
    public int intLayoutId() {
        return R.layout.dialog_common;
    }
}
