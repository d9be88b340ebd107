/*
 * Loads an image URL on a worker thread, either by downloading it or by decoding a base64 data:
 * URL, and saves it under cache/images. It then checks that the file decodes to a bitmap and hands
 * the file and bitmap back on the UI thread. A failure shows a toast instead of calling back.
 * shareImage turns the file into a FileProvider content URI and opens a share chooser;
 * SetWallpaperCtl reuses fetch.
 */
package com.privitor.dotbrowser.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.activity.MainActivity;
import com.privitor.dotbrowser.utils.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/** Fetches the long-pressed image and shares it as a file through a chooser. */
public class PicutreShareHandler {
    private final MainActivity mMain;
    private final String mUrl;

    public PicutreShareHandler(MainActivity main, String imageUrl) {
        mMain = main;
        mUrl = imageUrl;
    }

    public void shareImage() {
        fetch(mMain, mUrl, new Done() {
            @Override
            public void onFile(File file, Bitmap bitmap) {
                // The authority is the package name plus ".fileprovider". FileProvider throws if
                // no provider with that authority covers the cache file.
                Uri uri = FileProvider.getUriForFile(mMain, mMain.getPackageName() + ".fileprovider", file);
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/*");
                send.putExtra(Intent.EXTRA_STREAM, uri);
                // Without this grant, the app that receives the share could not open the content
                // URI.
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mMain.startActivity(Intent.createChooser(send, mMain.getString(R.string.share_image)));
            }
        });
    }

    interface Done {
        void onFile(File file, Bitmap bitmap);
    }

    /** Downloads (or decodes a data: URL) on a worker thread into the cache; calls back on the UI thread. */
    static void fetch(final Activity activity, final String url, final Done done) {
        // A null URL returns silently, with neither a callback nor a toast.
        if (url == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                Bitmap bitmap = null;
                try {
                    InputStream in;
                    // Everything after the first comma is treated as base64. A non-base64 data URL
                    // makes decode throw, and that ends in the failure toast.
                    if (url.startsWith("data:")) {
                        in = new ByteArrayInputStream(Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT));
                    } else {
                        URLConnection conn = new URL(url).openConnection();
                        // Connecting and reading each give up after 15 seconds, which counts as a
                        // failure.
                        conn.setConnectTimeout(15000);
                        conn.setReadTimeout(15000);
                        in = conn.getInputStream();
                    }
                    // The name comes from the URL's hash, so fetching the same URL again
                    // overwrites the same file. The .png suffix is used whatever the real format
                    // is.
                    file = FileUtils.saveFile(in, new File(new File(activity.getCacheDir(), "images"), "img_" + Math.abs(url.hashCode()) + ".png").getPath());
                    bitmap = BitmapFactory.decodeFile(file.getPath());
                    // A saved file that BitmapFactory cannot decode counts as a failure, so
                    // callers always get a usable bitmap.
                    if (bitmap == null) file = null;
                } catch (Exception | OutOfMemoryError e) {
                    file = null;
                }
                final File result = file;
                final Bitmap image = bitmap;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) Toast.makeText(activity, R.string.image_load_failed, Toast.LENGTH_SHORT).show();
                        else done.onFile(result, image);
                    }
                });
            }
        }).start();
    }
}
