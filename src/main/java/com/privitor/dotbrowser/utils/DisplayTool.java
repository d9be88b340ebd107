package com.privitor.dotbrowser.utils;

import android.content.res.Resources;

public class DisplayTool {
    public static int dipToPixel(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
