package com.privitor.dotbrowser.view.hmpage.my.homecellview;

/**
 * One cell of the home grid: id, title, url and icon URL.
 */
public class CellItemInfo {
    public String idStr;
    public String title;
    public String url;
    public String iconPath;
}
