/*
 * Converts dp to pixels by delegating to GraphicUtils.dp2px with the system display density.
 */
package com.privitor.dotbrowser.utils;

public class DisplayTool {
    public static int dipToPixel(int dp) {
        return GraphicUtils.dp2px(dp);
    }
}
