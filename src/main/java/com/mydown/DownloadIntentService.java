/*
 * Handles network-change intents on the IntentService worker thread. netWorkChanged packs a status
 * into an intent for this service. onHandleIntent pauses all downloads on status 0; on any other
 * status that follows such a pause, it restarts every listed task whose status is paused.
 */
package com.mydown;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.mydown.core.TasksManager;
import com.mydown.core.TasksModel;

/**
 * Reacts to network changes for the downloads: no network pauses them all, a network again
 * resumes the tasks the change paused.
 */
public class DownloadIntentService extends IntentService {
    public static final String ACTION_NETWORK_CHANGED = "com.mydown.NETWORK_CHANGED";
    public static final String EXTRA_STATUS = "status";
    private static final int STATUS_ERROR = 0;
    /**
     * Static so that it outlives the service instance between intents, and volatile because the
     * worker thread reads it.
     */
    private static volatile boolean sPausedByNetwork;

    public DownloadIntentService() {
        super("DownloadIntentService");
    }

    public static void netWorkChanged(Context context, int status) {
        Intent intent = new Intent(context, DownloadIntentService.class);
        intent.setAction(ACTION_NETWORK_CHANGED);
        intent.putExtra(EXTRA_STATUS, status);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !ACTION_NETWORK_CHANGED.equals(intent.getAction())) return;
        // A missing extra also reads as STATUS_ERROR, so it pauses the downloads too.
        int status = intent.getIntExtra(EXTRA_STATUS, STATUS_ERROR);
        TasksManager manager = TasksManager.getImpl();
        // Before the download service is connected the intent is dropped and the flag is left as
        // it was.
        if (!manager.isReady()) return;
        if (status == STATUS_ERROR) {
            sPausedByNetwork = true;
            FileDownloader.getImpl().pauseAll();
        } else if (sPausedByNetwork) {
            sPausedByNetwork = false;
            for (TasksModel model : manager.getModelList()) {
                if (manager.getStatus(model.id, model.path) == FileDownloadStatus.paused) manager.start(model, null);
            }
        }
    }
}
