package com.privitor.dotbrowser.view.hmpage.my.homelinkview;

import android.graphics.Bitmap;

import java.util.List;

/**
 * A group of the link directory; group 1 is drawn as an icon grid.
 */
public class LinkGroupInfo {
    public int groupId;
    public String groupName;
    public String groupDesc;
    public List<LinkItemInfo> groupData;
    public transient Bitmap groupIconBitmap;
}
