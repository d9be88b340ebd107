// Stand-in for the vendor UI kit's dialog helper (its share-dialog callback type).
package com.common.widget.dialog;

import androidx.appcompat.app.AlertDialog;

public class DialogHelper {
    public interface ShareCallback {
        void onWX(AlertDialog dialog);

        void onPYQ(AlertDialog dialog);

        void onQQ(AlertDialog dialog);

        void onQQZone(AlertDialog dialog);

        void onCancle(AlertDialog dialog);
    }
}
