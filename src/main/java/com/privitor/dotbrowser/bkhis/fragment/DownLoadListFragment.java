/*
 * Lists download tasks in a RecyclerView and keeps each row in step with the download engine. A
 * listener built in the constructor receives task lifecycle callbacks. It finds the row holder
 * stored as the task's tag and updates its status, sizes and speed text, ignoring tasks whose
 * holder no longer matches. initData creates the adapter, starts the tasks manager if it is not
 * ready, and installs the listener. onDestroy releases the adapter and clears the list and
 * listener references held by TasksManager.
 */
package com.privitor.dotbrowser.bkhis.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.ui.fragment.MyBaseFragment;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.mydown.core.TasksManager;
import com.mydown.core.TasksModel;
import com.mydown.ui.DownloadListItemAdapter;
import com.mydown.ui.EmptySelectRecycleView;
import com.mydown.ui.NotificationListenerEx;
import com.thl.framework.event.DownLoadEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownLoadListFragment extends MyBaseFragment implements DownloadListItemAdapter.ListItemClickListener, View.OnClickListener {

    @BindView(R.id.downloading_list)
    FrameLayout download_list;

    @BindView(R.id.downloading_view)
    EmptySelectRecycleView recyclerView;

    private static final String TAG = "DownloadListActivity";
    private DownloadListItemAdapter adapter;
    private NotificationListenerEx taskDownloadListener;

    public DownLoadListFragment() {
        super();

        taskDownloadListener = new NotificationListenerEx() {

            // Holders are recycled across rows, so a tag counts only while its id still equals the
            // task id. Without this check, a callback would draw on whichever row now owns the
            // holder.
            private DownloadListItemAdapter.DownloadListItemViewHolder checkCurrentHolder(final BaseDownloadTask task) {
                final DownloadListItemAdapter.DownloadListItemViewHolder tag = (DownloadListItemAdapter.DownloadListItemViewHolder) task.getTag();
                LogUtils.d(TAG, "zzz checkCurrentHolder: tag =" + tag);
                if (tag == null || tag.id != task.getId()) {
                    return null;
                }
                return tag;
            }

            // Each callback calls super first, then touches the row only when checkCurrentHolder
            // returns a holder.
            @Override
            public void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                super.pending(task, soFarBytes, totalBytes);
                LogUtils.d(TAG, "zzz pending:" + task.getId());
                final DownloadListItemAdapter.DownloadListItemViewHolder tag = checkCurrentHolder(task);
                if (tag == null) {
                    return;
                }
                tag.updateDownloading(tag, FileDownloadStatus.pending, soFarBytes, totalBytes, task.getId());
                tag.downloadedSpeed.setText(R.string.tasks_manager_demo_status_pending);
            }

            @Override
            public void started(BaseDownloadTask task) {
                super.started(task);
                LogUtils.d(TAG, "zzz started:" + task.getId());
                final DownloadListItemAdapter.DownloadListItemViewHolder tag = checkCurrentHolder(task);
                if (tag == null) {
                    return;
                }
                tag.downloadedSpeed.setText("连接中...");
            }

            @Override
            public void connected(BaseDownloadTask task, String etag, boolean isContinue, long soFarBytes, long totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                LogUtils.d(TAG, "zzz connected:" + task.getId());
                final DownloadListItemAdapter.DownloadListItemViewHolder tag = checkCurrentHolder(task);
                if (tag == null) {
                    return;
                }
                tag.updateDownloading(tag, FileDownloadStatus.connected, soFarBytes, totalBytes, task.getId());
                tag.downloadedSpeed.setText(R.string.tasks_manager_demo_status_connected);
            }

            @Override
            public void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                super.progress(task, soFarBytes, totalBytes);

                final DownloadListItemAdapter.DownloadListItemViewHolder tag = checkCurrentHolder(task);
                LogUtils.d(TAG, "zwb progress:" + task.getId() + " " + soFarBytes + "/" + totalBytes + " tag=" + tag);
                if (tag == null) {
                    return;
                }
                tag.updateDownloading(tag, FileDownloadStatus.progress, soFarBytes, totalBytes, task.getId());
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                LogUtils.d(TAG, "zzz error:" + task.getId());
                final DownloadListItemAdapter.DownloadListItemViewHolder tag = checkCurrentHolder(task);
                if (tag == null) {
                    return;
                }
                // This callback brings no byte counts, so the task's own large-file counters fill
                // the row.
                tag.updateNotDownloaded(tag, FileDownloadStatus.error, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes(), task.getId());
                tag.setError(e);

                // The task's holder link is removed on error, pause and completion, and kept
                // through pending, connected and progress.
                TasksManager.getImpl().removeTaskForViewHolder(task.getId());

            }

            @Override
            public void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                super.paused(task, soFarBytes, totalBytes);
                LogUtils.d(TAG, "zzz paused:" + task.getId());
                final DownloadListItemAdapter.DownloadListItemViewHolder tag = checkCurrentHolder(task);
                if (tag == null) {
                    return;
                }
                tag.updateNotDownloaded(tag, FileDownloadStatus.paused, soFarBytes, totalBytes, task.getId());
                TasksManager.getImpl().removeTaskForViewHolder(task.getId());
                tag.downloadedSpeed.setText("已暂停");

            }

            @Override
            public void completed(BaseDownloadTask task) {
                super.completed(task);
                LogUtils.d(TAG, "zzz completed:"
                        + "tStatus = " + task.getStatus()
                        + ";task.getSmallFileTotalBytes() =" + task.getSmallFileTotalBytes()
                );

                final DownloadListItemAdapter.DownloadListItemViewHolder tag = checkCurrentHolder(task);
                if (tag == null) {
                    LogUtils.d(TAG, "zzz completed-->tag == null!");
                    return;
                }
                // The final size comes from the small-file total. The icon is chosen from the
                // saved path and the mime type TasksManager holds for this id.
                tag.updateDownloaded(tag, task.getSmallFileTotalBytes());
                tag.updateFileIcon(tag, task.getPath(), TasksManager.getImpl().getMimeType(task.getId()));

                TasksManager.getImpl().removeTaskForViewHolder(task.getId());
            }
        };

    }

    @Override
    public void initData() {
        super.initData();

        // The empty view is handed to the list, which is responsible for showing it.
        View emptyView =rootView.findViewById(R.id.id_empty_view);

        adapter = new DownloadListItemAdapter(getActivity(),this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        recyclerView.setEmptyView(emptyView);


        // If the manager is not ready, it is started here and a short toast is shown.
        if (!TasksManager.getImpl().isReady()) {

            TasksManager.getImpl().onCreate();
            Toast.makeText(getActivity(),"not bind service",Toast.LENGTH_SHORT).show();
        }
        // Routes task callbacks to the listener built in the constructor. onDestroy sets it back
        // to null.
        TasksManager.getImpl().getNotificationManager().setListenerEx(taskDownloadListener);
    }

    @Override
    public void initializeView() {
        super.initializeView();
    }

    @Override
    public void onDestroy() {
        // The adapter is released and dropped before super.onDestroy runs.
        if(adapter != null){
            adapter.onDestory();
            adapter = null;
        }

        super.onDestroy();

        // Clears both references the shared TasksManager keeps to this screen.
        TasksManager.getImpl().setListActivity(null);
        TasksManager.getImpl().getNotificationManager().setListenerEx(null);
    }

    @Override
    public int thisLayoutResourceId() {
        return R.layout.fragment_down_list;
    }

    @Override
    public void onSelectionChanged(int selectNum) {
    }

    @Override
    public void onClick(int id, TasksModel item) {

    }

    @Override
    public void onLongClick(int id, DownloadListItemAdapter.DownloadListItemViewHolder holder) {

    }

    /**
     * Each event reruns initData, which creates a new adapter and sets it on the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownLoadEvent event) {
        initData();
    }

}
