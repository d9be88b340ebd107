package com.privitor.dotbrowser.view.hmpage.my.homelinkview;

/**
 * A tap on a link of a group.
 */
public interface LinkTouchListener {
    void onTouch(int groupId, int cellIndex);
}
