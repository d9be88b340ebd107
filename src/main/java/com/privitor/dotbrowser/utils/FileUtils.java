package com.privitor.dotbrowser.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * App cache folders and plain file copies.
 */
public class FileUtils {

    /** The app's cache folder, ending with a separator. */
    public static String getCachePath(Context context) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** The cache folder for diary pictures, ending with a separator. */
    public static String getCachePicPath(Context context) {
        File dir = new File(getCachePath(context) + "pic");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** Writes the stream to path and returns the file. */
    public static File saveFile(InputStream in, String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (InputStream is = in; OutputStream os = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) os.write(buf, 0, n);
        }
        return file;
    }

    /** Copies a raw resource into the cache folder and returns the file's path (null on failure). */
    public static String saveRawFile(Context context, int rawId) {
        try {
            String name = context.getResources().getResourceEntryName(rawId);
            String ext = context.getResources().getString(rawId).replaceAll("^.*(\\.[^./]+)$", "$1");
            return saveFile(context.getResources().openRawResource(rawId), getCachePath(context) + name + (ext.startsWith(".") ? ext : "")).getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
