// Stand-in for ImageWatcherHelper (com.github.ielse.imagewatcher): shows an ImageWatcher over the activity's content; back closes it.
package com.github.ielse.imagewatcher;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;

import java.util.List;

public class ImageWatcherHelper {
    private final Activity activity;
    private final ImageWatcher.Loader loader;
    private ImageWatcher watcher;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    public void show(List<Uri> uris, int initPosition) {
        handleBackPressed();
        watcher = new ImageWatcher(activity, loader, uris);
        watcher.setOnClickListener(v -> handleBackPressed());
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(watcher,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        watcher.setCurrentItem(Math.max(0, initPosition), false);
    }

    /** Closes a shown viewer: true when there was one. */
    public boolean handleBackPressed() {
        if (watcher == null) return false;
        ((ViewGroup) watcher.getParent()).removeView(watcher);
        watcher = null;
        return true;
    }
}
