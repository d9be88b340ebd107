/*
 * A worker thread whose run performs one checkUpdateDebug pass. cancel detaches the manager's
 * handler before interrupting, so no message is posted afterwards.
 */
package com.privitor.dotbrowser.update;

import android.content.Context;
import android.os.Handler;

public class ASupdateVersion extends Thread {

    ASupdateManager updateManager;

    public ASupdateVersion(Context context, Handler mMainHandler) {
        updateManager = new ASupdateManager(context, mMainHandler);
    }

    public synchronized void cancel() {
        updateManager.destroy();
        interrupt();
    }

    @Override
    public void run() {
        // 软件更新
        updateManager.checkUpdateDebug();
    }
}
