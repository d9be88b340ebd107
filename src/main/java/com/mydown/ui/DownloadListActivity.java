/*
 * Hosts the download list fragment in a single-container layout with a title bar, and registers
 * itself with TasksManager as the list activity.
 */
package com.mydown.ui;

import com.mydown.core.TasksManager;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bkhis.fragment.DownLoadListFragment;
import com.privitor.dotbrowser.ui.activity.MyBaseAppActivity;
import com.thl.framework.event.DownLoadEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Full-screen download list (the safe box's edit button on the downloads page).
 */
public class DownloadListActivity extends MyBaseAppActivity {

    @Override
    public int thisLayoutResourceId() {
        return R.layout.activity_fragment_host;
    }

    @Override
    public void initializeView() {
        super.initializeView();
        initPubTitleBar(getString(R.string.download_list_title), true);
        TasksManager.getImpl().setListActivity(this);
        // Adding only when the container is empty avoids a second fragment after recreation, when
        // the fragment manager restores the saved one; commitNow adds it before initializeView
        // returns.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_host) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_host, new DownLoadListFragment()).commitNow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The safe box's list takes the download listener back.
        EventBus.getDefault().post(new DownLoadEvent());
    }
}
