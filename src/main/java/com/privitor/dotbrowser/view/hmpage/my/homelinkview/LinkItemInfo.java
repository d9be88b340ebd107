package com.privitor.dotbrowser.view.hmpage.my.homelinkview;

import android.graphics.Bitmap;

/**
 * One link of the link directory (assets/link.ini); the icon bitmap is not part of the JSON.
 */
public class LinkItemInfo {
    public String itemId;
    public String itemTitle;
    public String itemUrl;
    public String itemIcon;
    public String itemBASE64;
    public transient Bitmap itemIconBitmap;
}
