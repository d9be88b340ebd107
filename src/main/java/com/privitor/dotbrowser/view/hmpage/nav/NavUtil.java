package com.privitor.dotbrowser.view.hmpage.nav;

import android.net.Uri;

/**
 * URL helpers of the link directory.
 */
public class NavUtil {

    /** Top domain of a URL: "https://news.example.com/a" gives "example.com". */
    public static String getTopDomainName(String url) {
        if (url == null) return null;
        String host = Uri.parse(url.contains("://") ? url : "http://" + url).getHost();
        if (host == null) return null;
        String[] parts = host.split("\\.");
        if (parts.length <= 2 || host.matches("[0-9.]+")) return host;
        String last2 = parts[parts.length - 2] + "." + parts[parts.length - 1];
        // Second-level public suffixes such as com.cn keep three labels.
        if (parts[parts.length - 2].matches("com|net|org|gov|edu|co|ac")) {
            return parts[parts.length - 3] + "." + last2;
        }
        return last2;
    }
}
