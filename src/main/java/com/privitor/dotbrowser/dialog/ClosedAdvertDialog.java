package com.privitor.dotbrowser.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.privitor.dotbrowser.R;

/**
 * The exit dialog. The advert it would carry is not shown (the ad library is a stand-in); 退出 finishes the screen.
 */
public class ClosedAdvertDialog extends AlertDialog {

    public ClosedAdvertDialog(AppCompatActivity activity) {
        super(activity);
        setMessage(activity.getString(R.string.exit_confirm));
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.exit_app), (d, w) -> activity.finish());
        setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel), (d, w) -> dismiss());
    }
}
