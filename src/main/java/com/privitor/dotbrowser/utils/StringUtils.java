package com.privitor.dotbrowser.utils;

import com.brinoria.xrichtext.EditInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the diary HTML that RichTextEditor writes: text blocks as
 * {@code <font size="px" color="#RRGGBB" style="typeface style" line="paint flags" gravity="g">text</font>}
 * (text escaped with &amp;amp; &amp;lt; &amp;gt;) and images as {@code <img src="path"/>}.
 */
public class StringUtils {
    private static final Pattern SEGMENT = Pattern.compile("<img[^>]*>|<font[^>]*>.*?</font>", Pattern.DOTALL);
    private static final Pattern FONT = Pattern.compile("<font([^>]*)>(.*?)</font>", Pattern.DOTALL);
    private static final Pattern ATTR = Pattern.compile("(\\w+)=\"([^\"]*)\"");
    private static final Pattern SRC = Pattern.compile("src=\"([^\"]*)\"");

    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    /** Splits html into its image tags, font blocks and plain text runs, in order. */
    public static List<String> cutStringByImgTag(String html) {
        List<String> list = new ArrayList<>();
        if (html == null) return list;
        Matcher m = SEGMENT.matcher(html);
        int last = 0;
        while (m.find()) {
            if (m.start() > last) list.add(html.substring(last, m.start()));
            list.add(m.group());
            last = m.end();
        }
        if (last < html.length()) list.add(html.substring(last));
        return list;
    }

    public static String getImgSrc(String imgTag) {
        Matcher m = SRC.matcher(imgTag);
        return m.find() ? m.group(1) : "";
    }

    /** Parses one text block; plain text gives just its content. */
    public static EditInfo getEditInfoFormSrc(String block) {
        EditInfo info = new EditInfo();
        Matcher m = FONT.matcher(block);
        if (!m.find()) {
            info.content = unescape(block);
            return info;
        }
        info.content = unescape(m.group(2));
        Matcher a = ATTR.matcher(m.group(1));
        while (a.find()) {
            String v = a.group(2);
            try {
                switch (a.group(1)) {
                    case "size": info.size = Integer.parseInt(v); break;
                    case "color": info.color = v; break;
                    case "style": info.typeStyle = Integer.parseInt(v); break;
                    case "line": info.line = Integer.parseInt(v); break;
                    case "gravity": info.gravity = Integer.parseInt(v); break;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return info;
    }

    /** The image paths (isGetImage) or the plain texts of html, in order. */
    public static List<String> getTextFromHtml(String html, boolean isGetImage) {
        List<String> list = new ArrayList<>();
        for (String seg : cutStringByImgTag(html)) {
            boolean isImage = seg.startsWith("<img");
            if (isImage && isGetImage) list.add(getImgSrc(seg));
            else if (!isImage && !isGetImage) list.add(getEditInfoFormSrc(seg).content);
        }
        return list;
    }

    /** The plain texts of html, tags left out. */
    public static List<String> cutStringWithoutTag(String html) {
        return getTextFromHtml(html, false);
    }
}
