/*
 * Dialog click listener that only stores a pay type; its onClick body is empty.
 */
package com.privitor.dotbrowser.listener;

import android.view.View;

import com.common.nicedialog.OnDialogClickListener;

public class OnPayClickListener implements OnDialogClickListener {
    /**
     * Package-private and 0 until setPayType is called.
     */
    int payType;

    public void setPayType(int pt) {
        payType = pt;
    }

    public int getPayType() {
        return payType;
    }


    @Override
    public void onClick(View view) {

    }
}
