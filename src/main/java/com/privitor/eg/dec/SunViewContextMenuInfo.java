package com.privitor.eg.dec;

/** Hit-test result of the last long-press on a page. */
public class SunViewContextMenuInfo {
    public String linkUrl;
    public String linkText;
    public String srcUrl;
}
