// Stand-in for the NiceDialog library's click callback.
package com.common.nicedialog;

import android.view.View;

public interface OnDialogClickListener {
    void onClick(View view);
}
