package com.mydown.ui;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;

/**
 * The list's download listener: the notification manager hands it every callback of every task,
 * with long byte counts. Each callback does nothing here.
 */
public class NotificationListenerEx extends FileDownloadLargeFileListener {

    @Override
    public void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
    }

    @Override
    public void started(BaseDownloadTask task) {
    }

    @Override
    public void connected(BaseDownloadTask task, String etag, boolean isContinue, long soFarBytes, long totalBytes) {
    }

    @Override
    public void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
    }

    @Override
    public void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
    }

    @Override
    public void completed(BaseDownloadTask task) {
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
    }

    @Override
    public void warn(BaseDownloadTask task) {
    }
}
