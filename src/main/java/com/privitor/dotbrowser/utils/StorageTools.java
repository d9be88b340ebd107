package com.privitor.dotbrowser.utils;

import android.content.Context;
import android.os.Environment;

import com.privitor.dotbrowser.MyApplication;

import java.io.File;

/**
 * Folders of the app on storage.
 */
public class StorageTools {

    public static String getDirHomeDataPath() {
        return new File(MyApplication.getAppContext().getFilesDir(), "home").getPath();
    }

    /** The download folder: the app's external Download folder, else one in its files. */
    public static String getDownloadPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) dir = new File(context.getFilesDir(), "Download");
        dir.mkdirs();
        return dir.getPath();
    }
}
