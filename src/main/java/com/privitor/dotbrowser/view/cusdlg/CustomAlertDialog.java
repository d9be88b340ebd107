package com.privitor.dotbrowser.view.cusdlg;

import android.app.AlertDialog;
import android.content.Context;

import com.privitor.dotbrowser.R;

/** Alert dialogs of the browser, in the app's dialog style. */
public class CustomAlertDialog {
    public static AlertDialog.Builder create(Context context) {
        return new AlertDialog.Builder(context, R.style.CustomAlertDialog);
    }
}
