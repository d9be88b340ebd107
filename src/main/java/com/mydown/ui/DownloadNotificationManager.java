/*
 * Turns download-library callbacks into one system notification per task and passes every callback
 * on. The single listener from getListener redraws the task's notification, keyed by its id, for
 * pending, progress, paused, completed and error, then forwards each event to the list listener
 * set through setListenerEx. With no list listener, completed and failed tasks are removed from
 * TasksManager's view-holder bindings instead. Completion and error also post a DownLoadEvent on
 * the default EventBus either way. The constructor registers the low-importance channel that every
 * notification uses, and cancel clears a notification by the same task id.
 */
package com.mydown.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.mydown.core.TasksManager;
import com.mydown.core.TasksModel;
import com.privitor.dotbrowser.R;
import com.thl.framework.event.DownLoadEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Listens to every download task: keeps a system notification per task up to date and hands each
 * callback on to the list's listener, when one is set.
 */
public class DownloadNotificationManager {
    private static final String CHANNEL = "download";
    private final Context mContext;
    private final NotificationManager mManager;
    /**
     * Null means callbacks only update notifications; setListenerEx replaces any earlier listener
     * rather than adding a second one.
     */
    private NotificationListenerEx mListenerEx;

    private final FileDownloadLargeFileListener mListener = new FileDownloadLargeFileListener() {
        @Override
        protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            showNotification(task, soFarBytes, totalBytes, mContext.getString(R.string.tasks_manager_demo_status_pending));
            if (mListenerEx != null) mListenerEx.pending(task, soFarBytes, totalBytes);
        }

        @Override
        protected void started(BaseDownloadTask task) {
            if (mListenerEx != null) mListenerEx.started(task);
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, long soFarBytes, long totalBytes) {
            if (mListenerEx != null) mListenerEx.connected(task, etag, isContinue, soFarBytes, totalBytes);
        }

        @Override
        protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            // Null text makes showNotification print the percentage, so 25 of 200 bytes shows 12%.
            showNotification(task, soFarBytes, totalBytes, null);
            if (mListenerEx != null) mListenerEx.progress(task, soFarBytes, totalBytes);
        }

        @Override
        protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            showNotification(task, soFarBytes, totalBytes, mContext.getString(R.string.tasks_manager_demo_status_paused));
            if (mListenerEx != null) mListenerEx.paused(task, soFarBytes, totalBytes);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // 1 of 1 gives a percent of 100, though with status text set the bar is drawn
            // indeterminate.
            showNotification(task, 1, 1, mContext.getString(R.string.tasks_manager_demo_status_completed));
            // Without a list listener, the task is removed from TasksManager's view-holder
            // bindings here instead.
            if (mListenerEx != null) mListenerEx.completed(task);
            else TasksManager.getImpl().removeTaskForViewHolder(task.getId());
            // A row not bound yet when the task ended shows its final state on the next bind.
            EventBus.getDefault().post(new DownLoadEvent());
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            showNotification(task, 0, 0, mContext.getString(R.string.tasks_manager_demo_status_error));
            if (mListenerEx != null) mListenerEx.error(task, e);
            else TasksManager.getImpl().removeTaskForViewHolder(task.getId());
            EventBus.getDefault().post(new DownLoadEvent());
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            if (mListenerEx != null) mListenerEx.warn(task);
        }
    };

    public DownloadNotificationManager(Context context) {
        mContext = context;
        // May be null; cancel and showNotification then do nothing.
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mManager != null) {
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.download_channel_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public FileDownloadLargeFileListener getListener() {
        return mListener;
    }

    public void setListenerEx(NotificationListenerEx listener) {
        mListenerEx = listener;
    }

    public void cancel(int id) {
        if (mManager != null) mManager.cancel(id);
    }

    private void showNotification(BaseDownloadTask task, long soFar, long total, String text) {
        if (mManager == null) return;
        // The title is the name stored in TasksManager's model; a task id the manager doesn't know
        // falls back to the task's file name.
        TasksModel model = TasksManager.getImpl().getById(task.getId());
        // soFar*100 is divided by total in long arithmetic, then cast; a total of 0 or less gives
        // 0 instead of dividing by zero.
        int percent = total > 0 ? (int) (soFar * 100 / total) : 0;
        // Status text replaces the percentage and makes the bar indeterminate; setOnlyAlertOnce
        // keeps repeated progress updates from alerting again.
        NotificationCompat.Builder b = new NotificationCompat.Builder(mContext, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(model != null ? model.name : task.getFilename())
                .setContentText(text != null ? text : percent + "%")
                .setProgress(100, percent, text != null)
                .setOnlyAlertOnce(true);
        // Reusing the task id as the notification id updates a single notification per task
        // instead of posting new ones.
        mManager.notify(task.getId(), b.build());
    }
}
