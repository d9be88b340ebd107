package com.privitor.dotbrowser.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;

/**
 * Small helpers of the home page: asset images and debug log.
 */
public class Util {

    /** Decodes an image from assets; null when the path is empty or missing. */
    public static Bitmap getBitmapFromAsset(Context context, String path) {
        if (path == null || path.isEmpty()) return null;
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static void zLog(String tag, String msg) {
        Log.d(tag, msg);
    }
}
