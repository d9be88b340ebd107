package com.privitor.dotbrowser.view.hmpage.my.homelinkview;

import java.util.List;

/**
 * The groups of the link directory.
 */
public class LinkData {
    public List<LinkGroupInfo> data;
}
