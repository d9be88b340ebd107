// Stands in for the native page-script bridge: the script's name and source are asset data (slide.name, slide.js).
package com.ormholy.web;

import com.privitor.dotbrowser.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class WebBridge {
    public static String getSlideName() {
        String name = read("slide.name");
        return name == null ? null : name.trim();
    }

    public static String loadSlideSrc() {
        return read("slide.js");
    }

    private static String read(String asset) {
        try (InputStream in = MyApplication.getAppContext().getAssets().open(asset)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
