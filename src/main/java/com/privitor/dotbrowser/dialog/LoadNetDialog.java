/*
 * ProgressDialog that swaps in the load_net_layout view and turns off background dimming, while
 * keeping the two standard constructors.
 */
package com.privitor.dotbrowser.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.privitor.dotbrowser.R;

public class LoadNetDialog extends ProgressDialog {
    public LoadNetDialog(Context context) {
        super(context);
    }

    public LoadNetDialog(Context context, int theme) {
        super(context, theme);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_net_layout);
        // The window exists once onCreate runs, so getWindow is usable here. A dimAmount of 0.0
        // leaves whatever is behind the dialog undarkened.
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.0f;    //黑暗度
        window.setAttributes(windowParams);
    }
}
