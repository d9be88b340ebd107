/*
 * Callbacks for a download's start, percent progress, saved file and failure.
 */
package com.thl.commonframe.http.download;

import java.io.File;

public interface DownloadListener {
    void onStartDownload();

    void onProgress(int progress);

    void onFinishDownload(File file);

    void onFail(Throwable t);
}
