package com.privitor.dotbrowser.utils;

import android.util.Patterns;
import android.view.View;

import com.privitor.dotbrowser.view.toolbar.LocationBar;

import java.net.URLEncoder;

public class BrowserHelper {
    public static final String SEARCH_URL = "https://www.baidu.com/s?wd=";

    public static void setViewOverScrollNever(View view) {
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /** True when screen row y falls on the location bar; the bar then takes the focus. */
    public static boolean isLocationBarClick(LocationBar bar, int y) {
        if (bar == null || !bar.isShown()) return false;
        int[] pos = new int[2];
        bar.getLocationOnScreen(pos);
        boolean hit = y >= pos[1] && y < pos[1] + bar.getHeight();
        if (hit) bar.requestFocus();
        return hit;
    }

    /** Turns typed text into a URL: a URL as is (http:// added when no scheme), else a search. */
    public static String toUrl(String input) {
        String text = input.trim();
        if (text.matches("(?i)^[a-z][a-z0-9+.-]*://.*") || text.startsWith(PageTool.HOME_URL)) return text;
        if (!text.contains(" ") && Patterns.WEB_URL.matcher(text).matches()) return "http://" + text;
        try {
            return SEARCH_URL + URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return SEARCH_URL + text;
        }
    }
}
