package com.privitor.dotbrowser.utils;

public class PageTool {

    public static final String HOME_URL = "proj://newdesk/";

    /**
     * Return whether 地址栏 is a home page.
     *
     * @param url The url to check.
     * @return Whether the URL is a home page address.
     */
    public static boolean isHomePage(String url) {
        if (url == null) {
            return false;
        }
        // Prefix match, so any path under the home URL also counts as home. Null is never home.
        return url.startsWith(HOME_URL);
    }

    public static boolean isHomePageUrl(String url) {
        // Behaves the same as isHomePage.
        if (url == null) {
            return false;
        }
        return url.startsWith(HOME_URL);
    }

    public static String getHomePageUrl() {
        return HOME_URL;
    }


}
