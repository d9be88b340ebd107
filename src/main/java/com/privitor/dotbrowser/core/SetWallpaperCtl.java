/*
 * Loads the long-pressed image through PicutreShareHandler.fetch and then, on the UI thread, gives
 * the decoded bitmap to WallpaperManager, showing a success or failure toast. fetch shows its own
 * toast when loading fails, so this callback only reports the result of setBitmap.
 */
package com.privitor.dotbrowser.core;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.activity.MainActivity;

import java.io.File;

/** Fetches the long-pressed image and sets it as the system wallpaper. */
public class SetWallpaperCtl {
    private final MainActivity mMain;
    private final String mUrl;

    public SetWallpaperCtl(MainActivity main, String imageUrl) {
        mMain = main;
        mUrl = imageUrl;
    }

    public void setWallPaper() {
        PicutreShareHandler.fetch(mMain, mUrl, new PicutreShareHandler.Done() {
            @Override
            public void onFile(File file, Bitmap bitmap) {
                boolean ok = false;
                try {
                    // Any exception or out-of-memory error here leaves ok false, so the failure
                    // toast is shown.
                    WallpaperManager.getInstance(mMain).setBitmap(bitmap);
                    ok = true;
                } catch (Exception | OutOfMemoryError e) {
                }
                Toast.makeText(mMain, ok ? R.string.wallpaper_set : R.string.wallpaper_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
