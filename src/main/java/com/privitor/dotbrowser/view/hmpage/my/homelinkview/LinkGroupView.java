/*
 * Fills one link-directory group into child views it finds by id: the name and description labels,
 * and a GroupDataView that receives the group's id, its links and the tap listener.
 */
package com.privitor.dotbrowser.view.hmpage.my.homelinkview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privitor.dotbrowser.R;

/**
 * One group of the link directory: its label and its grid of links.
 */
public class LinkGroupView extends LinearLayout {
    public LinkGroupView(Context context) { super(context); }

    public LinkGroupView(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * The group id is passed along so that taps can name their group.
     */
    public void loadData(LinkGroupInfo info, LinkTouchListener listener) {
        ((TextView) findViewById(R.id.group_label_title)).setText(info.groupName);
        ((TextView) findViewById(R.id.group_label_desc)).setText(info.groupDesc);
        GroupDataView data = findViewById(R.id.group_data);
        data.setCellList(info.groupId, info.groupData);
        data.setTouchListener(listener);
    }
}
