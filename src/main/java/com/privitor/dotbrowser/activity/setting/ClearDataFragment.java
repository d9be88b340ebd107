/*
 * Builds a multi-choice dialog whose boxes edit mChecked in place. On confirm, it clears the
 * chosen kinds of data through the injected sun view factory. Injection runs in onCreateDialog,
 * before any button can reach clear.
 */
package com.privitor.dotbrowser.activity.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.di.AppDi;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.activity.Utils;
import com.privitor.dotbrowser.view.cusdlg.CustomAlertDialog;
import com.privitor.eg.interfc.ISunViewFac;

import javax.inject.Inject;

/** "Clear private data" dialog: cache, history, cookies and form data, each chosen by a box. */
public class ClearDataFragment extends DialogFragment {
    @Inject
    ISunViewFac webViewFactory;
    /**
     * Box states in R.array.clear_data_items order, which clear reads as cache, history, cookies
     * and form data; the first two start checked, and each new fragment instance starts from these
     * defaults again.
     */
    final boolean[] mChecked = {true, true, false, false};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must run before clear, which dereferences webViewFactory.
        AppDi.getInstance().getAppComponent().inject(this);
        return CustomAlertDialog.create(getActivity()).setTitle(R.string.clear_data_title)
                .setMultiChoiceItems(R.array.clear_data_items, mChecked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // which is the box's index, so it indexes mChecked directly.
                        mChecked[which] = isChecked;
                    }
                })
                .setPositiveButton(R.string.clear_data_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clear(getActivity());
                    }
                })
                .setNegativeButton(R.string.clear_data_cancel, null).create();
    }

    void clear(Context context) {
        if (mChecked[0]) webViewFactory.clearCache(context);
        if (mChecked[1]) {
            webViewFactory.clearHistory(context);
            // History is cleared in two places: in the sun views and through Utils.
            Utils.clearHistory(context);
        }
        if (mChecked[2]) webViewFactory.clearCookies(context);
        if (mChecked[3]) webViewFactory.clearFormData(context);
        // The toast appears even when no box was checked.
        Toast.makeText(context, R.string.clear_data_done, Toast.LENGTH_SHORT).show();
    }
}
