/*
 * Runs a version check tied to an Activity and turns its results into user feedback. checkVersion
 * starts an ASupdateVersion thread that posts messages back to mHandler. A network error or an
 * up-to-date result shows a toast, unless the check runs in the background, and then cleans up. A
 * newer version opens a dialog whose buttons start the download or cancel. destroy stops the
 * worker and drops the Activity, and every later step checks for that null Activity.
 */
package com.privitor.dotbrowser.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.activity.Utils;
import com.privitor.dotbrowser.view.cusdlg.CustomAlertDialog;

public class ASupdateAsist {
    private Activity activity;
    private boolean isBackground = false;//是否在后台,来决定是否要提示框的弹出和toast的提示
    private ASupdateVersion aSupdateVersion;
    private final static String TAG = "ASupdateAsist"; // log日志

    public ASupdateAsist(Activity activity, boolean isBackground) {
        this.activity = activity;
        this.isBackground = isBackground;
    }

    /**
     * Created without a Looper argument, so it delivers on the thread that constructed this
     * object, which must have a Looper. The message codes come from ASupdateManager.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ASupdateManager.NET_ERR_PROMPT:
                    LogUtils.i(TAG, "NET_ERR_PROMPT");
                    if (!isBackground && activity != null) {
                        Toast.makeText(activity, R.string.zas_soft_update_netError,
                                Toast.LENGTH_SHORT).show();
                    }
                    destroy();
                    break;
                case ASupdateManager.NO_NEW_VERSION_PROMPT:
                    LogUtils.i(TAG, "NO_NEW_VERSION_PROMPT");
                    if (!isBackground && activity != null) {
                        Toast.makeText(activity, R.string.zas_new_version_now, Toast.LENGTH_SHORT).show();
                    }
                    destroy();
                    break;
                // Unlike the other cases, this one does not call destroy here; the dialog buttons
                // do it.
                case ASupdateManager.NEW_VERSION_PROMPT:
                    Bundle messageBundle = msg.getData();
                    startShowVersionInfoActivity(messageBundle);
                    LogUtils.i(TAG, "process NEW_VERSION_PROMPT");
                    break;
            }
        }
    };

    /**
     * Cancelling the worker detaches the manager's handler, so results that arrive later are
     * dropped.
     */
    public void destroy() {
        if (aSupdateVersion != null) {
            aSupdateVersion.cancel();
            aSupdateVersion = null;
        }
        activity = null;
    }

    /**
     * Must be called before destroy, because activity is null afterwards. The application context
     * lets the worker avoid holding the Activity.
     */
    public void checkVersion() {
        aSupdateVersion = new ASupdateVersion(activity.getApplicationContext(), mHandler);
        aSupdateVersion.start();
    }

    private void startShowVersionInfoActivity(Bundle messageBundle) {
        if (activity == null) return;
        if (messageBundle== null) {
            LogUtils.i(TAG, "messageBundle is err");
            destroy();
            return;
        }

        // These keys match the ones ASupdateManager puts into the bundle.
        final String apkDownloadUrl = messageBundle.getString("apkDownloadUrl");
        final String summary = messageBundle.getString("summary");
        CustomAlertDialog.create(activity).setTitle(R.string.zas_update)
                .setMessage(activity.getString(R.string.zas_have_new_version) + "\n" + summary)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.downloadFile(activity, apkDownloadUrl, null, null);
                        destroy();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                destroy();
            }
        }).show();
    }

}
