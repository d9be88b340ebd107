package com.mydown;

import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;
import com.mydown.core.TasksManager;

/**
 * Entry of the download module for the browser.
 */
public class ZDown {

    /** On exit: pauses the running downloads when asked to, then lets the download service go. */
    public static void stopService(Context context, boolean pauseAll) {
        if (pauseAll) FileDownloader.getImpl().pauseAll();
        TasksManager.getImpl().onDestroy();
        FileDownloader.getImpl().unBindService();
    }
}
