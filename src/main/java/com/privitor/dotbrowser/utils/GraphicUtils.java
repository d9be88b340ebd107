/*
 * Converts between dp and px and reads display sizes, mostly from the given context's display
 * metrics.
 */
package com.privitor.dotbrowser.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Unit and screen-size helpers; all results are px.
 */
public class GraphicUtils {

    public static int dp2px(float dp) {
        // Uses the system density, so no Context is needed. Adding 0.5 before the cast rounds to
        // the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5, which is 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An identifier of 0 means the platform dimension was not found, and 24dp is used instead.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dp2px(24);
    }
}
