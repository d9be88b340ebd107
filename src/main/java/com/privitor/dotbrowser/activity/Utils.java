/*
 * Holds static browser helpers. downloadFile checks the url scheme, guesses a file name, registers
 * a task in TasksManager under the app's download folder, starts it and posts DownLoadEvent so
 * download lists refresh. clearHistory empties history through DataController and posts an
 * EvtBookMark in the HISTORY_CLEARED state.
 */
package com.privitor.dotbrowser.activity;

import android.app.Activity;
import android.content.Context;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.mydown.core.TasksManager;
import com.mydown.core.TasksModel;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.activity.setting.PreferenceManager;
import com.privitor.dotbrowser.db.DataController;
import com.privitor.dotbrowser.evt.EvtBookMark;
import com.privitor.dotbrowser.utils.StorageTools;
import com.thl.framework.event.DownLoadEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Browser helpers: downloads and history.
 */
public class Utils {

    /**
     * Hands the url and headers to the overload below and drops its task id.
     */
    public static void downloadFile(Activity activity, PreferenceManager manager, String url, String userAgent, String contentDisposition) {
        downloadFile(activity, url, userAgent, contentDisposition);
    }

    /** Starts a download of url into the download folder and lists it; returns its task id, or -1. */
    public static int downloadFile(Activity activity, String url, String userAgent, String contentDisposition) {
        // Only http and https pass, and the check is case-sensitive; null or any other scheme
        // shows a toast and returns -1 without creating a task.
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            Toast.makeText(activity, R.string.download_invalid_url, Toast.LENGTH_SHORT).show();
            return -1;
        }
        // The MIME type comes from the url's extension and may be null; guessFileName then works
        // from the url and Content-Disposition alone.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        String name = URLUtil.guessFileName(url, contentDisposition, mimeType);
        String path = StorageTools.getDownloadPath(activity) + File.separator + name;
        TasksManager manager = TasksManager.getImpl();
        // Readies the manager when it isn't ready yet, so that addTask and start below run on a
        // prepared manager.
        if (!manager.isReady()) manager.onCreate();
        TasksModel model = manager.addTask(url, path, name, mimeType);
        manager.start(model, null);
        Toast.makeText(activity, activity.getString(R.string.download_started, name), Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new DownLoadEvent());
        return model.id;
    }

    /** Empties the browsing history and tells the lists. */
    public static void clearHistory(Context context) {
        DataController.getInstance().clearHistory(context);
        EventBus.getDefault().post(new EvtBookMark().setState(EvtBookMark.HISTORY_CLEARED));
    }
}
