/*
 * Serves site favicons keyed by lower-cased host. getFavicon checks the memory LruCache and then a
 * PNG file per host under cacheDir/favicon, promoting disk hits into memory. loadImage uses that
 * and, on a miss, fetches /favicon.ico on a two-thread pool. It stores a successful result through
 * putFavicon and posts the outcome to the main thread. Hosts whose fetch failed are remembered and
 * skipped.
 */
package com.privitor.dotbrowser.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.privitor.dotbrowser.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Favicons by page URL: memory, then the favicon cache files (one per host), then the site's
 * /favicon.ico fetched in the background and kept in the cache.
 */
public class UrlImageLoader {
    private static UrlImageLoader sInstance;
    /**
     * The LruCache limit is 64 entries, counted per bitmap and not by bytes.
     */
    private final LruCache<String, Bitmap> mMemory = new LruCache<>(64);
    /**
     * Hosts are only ever added here, so a failed host is not fetched again while this instance
     * lives.
     */
    private final Set<String> mFailed = new HashSet<>();
    private final ExecutorService mPool = Executors.newFixedThreadPool(2);
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public interface OnImageLoadListener {
        void onImageLoad(ImageView view, android.graphics.drawable.Drawable drawable);

        void onError(ImageView view);
    }

    public static synchronized UrlImageLoader getInstance() {
        if (sInstance == null) sInstance = new UrlImageLoader();
        return sInstance;
    }

    private static String hostOf(String url) {
        if (url == null) return null;
        // A scheme is added when missing so Uri can find the host: "example.com/a" becomes host
        // "example.com". Lower-casing makes "Example.com" and "example.com" share one entry.
        String host = Uri.parse(url.contains("://") ? url : "http://" + url).getHost();
        return host == null || host.isEmpty() ? null : host.toLowerCase();
    }

    private static File cacheFile(Context context, String host) {
        // The file is named by the hexadecimal hashCode of the host, so every page on one host
        // shares one cached icon.
        return new File(new File(context.getCacheDir(), "favicon"), Integer.toHexString(host.hashCode()) + ".png");
    }

    public void putFavicon(Context context, String url, Bitmap bitmap) {
        String host = hostOf(url);
        if (host == null || bitmap == null) return;
        mMemory.put(host, bitmap);
        File file = cacheFile(context, host);
        // Creates the favicon folder on first use. Write failures are ignored, so the icon then
        // stays in memory only.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception ignored) {
        }
    }

    public Bitmap getFavicon(Context context, String url) {
        String host = hostOf(url);
        if (host == null) return null;
        Bitmap b = mMemory.get(host);
        if (b == null) {
            File f = cacheFile(context, host);
            // A successful disk decode is copied into memory, so the next lookup skips the file.
            if (f.exists() && (b = BitmapFactory.decodeFile(f.getPath())) != null) mMemory.put(host, b);
        }
        return b;
    }

    public void loadHomeImage(String url, ImageView view, OnImageLoadListener listener) {
        loadImage(url, view, listener);
    }

    public void loadImage(final String url, final ImageView view, final OnImageLoadListener listener) {
        final Context context = view != null ? view.getContext() : MyApplication.getAppContext();
        final String host = hostOf(url);
        // The tag records which URL this view last asked for. It is checked after the fetch so a
        // recycled view does not get an older site's icon.
        if (view != null) view.setTag(url);
        Bitmap cached = getFavicon(context, url);
        if (cached != null) {
            // A cache hit calls the listener at once, on the calling thread, before any network
            // work.
            listener.onImageLoad(view, new BitmapDrawable(context.getResources(), cached));
            return;
        }
        // A URL without a host, or a host that already failed, gets onError without a request.
        if (host == null || mFailed.contains(host)) {
            listener.onError(view);
            return;
        }
        // Only "https" URLs keep https, and every other URL is fetched over http.
        final String scheme = url.startsWith("https") ? "https" : "http";
        mPool.execute(() -> {
            Bitmap b = null;
            try {
                // Only the root /favicon.ico of the host is tried. The page's own path and any
                // icon it declares are ignored.
                HttpURLConnection con = (HttpURLConnection) new URL(scheme + "://" + host + "/favicon.ico").openConnection();
                // Each timeout is 5 seconds. On a timeout or any other exception b stays null,
                // which counts as failure.
                con.setConnectTimeout(5000);
                con.setReadTimeout(5000);
                try (InputStream in = con.getInputStream()) {
                    b = BitmapFactory.decodeStream(in);
                }
            } catch (Exception ignored) {
            }
            final Bitmap result = b;
            // The result is cached on the pool thread before the callback, so later lookups hit
            // memory or disk.
            if (result != null) putFavicon(context, url, result);
            // The listener and the mFailed update run on the main thread through this post.
            mMain.post(() -> {
                if (result == null) mFailed.add(host);
                // The result is dropped when the view now carries another URL's tag. Failures are
                // still recorded above.
                if (view != null && !url.equals(view.getTag())) return;
                if (result != null) listener.onImageLoad(view, new BitmapDrawable(context.getResources(), result));
                else listener.onError(view);
            });
        });
    }
}
