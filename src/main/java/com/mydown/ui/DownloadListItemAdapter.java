/*
 * Binds each row by position to TasksManager's task list and picks one of three states from the
 * FileDownloader status: in progress, finished (status completed or the file already on disk) or
 * not downloaded. onAction makes the same three-way choice when the action button is tapped,
 * pausing, opening or starting the task, and starting passes the row holder as the task tag. Each
 * bind also hands the holder to TasksManager.updateViewHolder, so a recycled row follows the task
 * it now shows. The item count comes straight from TasksManager, and deleting a task redraws the
 * whole list.
 */
package com.mydown.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.mydown.core.TasksManager;
import com.mydown.core.TasksModel;
import com.privitor.dotbrowser.R;

import java.io.File;

/**
 * Rows of the download list: name, progress, state, and a button to start, pause, resume or open
 * the file, and one to delete the task.
 */
public class DownloadListItemAdapter extends RecyclerView.Adapter<DownloadListItemAdapter.DownloadListItemViewHolder> {
    /**
     * Set to null by onDestory, after which openFile and the click callbacks do nothing.
     */
    private Context mContext;
    private ListItemClickListener mListener;

    public interface ListItemClickListener {
        void onSelectionChanged(int selectNum);

        void onClick(int id, TasksModel item);

        void onLongClick(int id, DownloadListItemViewHolder holder);
    }

    public DownloadListItemAdapter(Context context, ListItemClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void onDestory() {
        mContext = null;
        mListener = null;
    }

    @Override
    public DownloadListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownloadListItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tasks_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(final DownloadListItemViewHolder holder, int position) {
        final TasksModel model = TasksManager.getImpl().get(position);
        holder.id = model.id;
        holder.taskNameTv.setText(model.name);
        // Cleared because a recycled holder may still show another task's sizes or error.
        holder.downloadedSpeed.setText("");
        TasksManager.getImpl().updateViewHolder(holder.id, holder);
        holder.itemView.setOnClickListener(v -> { if (mListener != null) mListener.onClick(model.id, model); });
        holder.itemView.setOnLongClickListener(v -> {
            if (mListener != null) mListener.onLongClick(model.id, holder);
            return true;
        });
        holder.taskActionBtn.setOnClickListener(v -> onAction(holder, model));
        holder.taskDeleteBtn.setOnClickListener(v -> {
            TasksManager.getImpl().delete(model.id);
            // The whole list redraws because the positions after the deleted task shift.
            notifyDataSetChanged();
        });
        // Before the service is connected no status is read: the row shows loading, and its action
        // button stays disabled until the row is bound again.
        if (!TasksManager.getImpl().isReady()) {
            holder.taskStatusTv.setText(R.string.tasks_manager_demo_status_loading);
            holder.taskActionBtn.setEnabled(false);
            return;
        }
        holder.taskActionBtn.setEnabled(true);
        // A FileDownloadStatus byte widened to int, hence the casts back to byte below.
        int status = TasksManager.getImpl().getStatus(model.id, model.path);
        if (FileDownloadStatus.isIng(status)) {
            holder.updateDownloading(holder, (byte) status, TasksManager.getImpl().getSoFar(model.id), TasksManager.getImpl().getTotal(model.id), model.id);
        } else if (TasksManager.getImpl().isDownloaded(status) || new File(model.path).exists()) {
            holder.updateDownloaded(holder, new File(model.path).length());
            holder.updateFileIcon(holder, model.path, model.mimeType);
        } else {
            holder.updateNotDownloaded(holder, (byte) status, TasksManager.getImpl().getSoFar(model.id), TasksManager.getImpl().getTotal(model.id), model.id);
        }
    }

    private void onAction(DownloadListItemViewHolder holder, TasksModel model) {
        int status = TasksManager.getImpl().getStatus(model.id, model.path);
        if (FileDownloadStatus.isIng(status)) {
            TasksManager.getImpl().pause(model.id);
        } else if (TasksManager.getImpl().isDownloaded(status) || new File(model.path).exists()) {
            openFile(model);
        } else {
            // The holder becomes the task tag, and the row shows pending at 0 of 0 right away.
            TasksManager.getImpl().start(model, holder);
            holder.updateDownloading(holder, FileDownloadStatus.pending, 0, 0, model.id);
        }
    }

    private void openFile(TasksModel model) {
        if (mContext == null) return;
        try {
            // The authority is the package name plus .fileprovider. A path outside the provider's
            // configured roots throws IllegalArgumentException, which is ignored just like having
            // no app to open the file.
            Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", new File(model.path));
            // Without a MIME type any viewer is offered; read permission goes to the viewer, and
            // NEW_TASK lets a non-activity context start it.
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, model.mimeType != null ? model.mimeType : "*/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (IllegalArgumentException | ActivityNotFoundException ignored) {
        }
    }

    @Override
    public int getItemCount() {
        return TasksManager.getImpl().getTaskCounts();
    }

    public static class DownloadListItemViewHolder extends RecyclerView.ViewHolder {
        public int id;
        public TextView taskNameTv;
        public TextView taskStatusTv;
        public TextView downloadedSpeed;
        public ProgressBar taskPb;
        public Button taskActionBtn;
        public Button taskDeleteBtn;
        public ImageView fileIcon;

        public DownloadListItemViewHolder(View view) {
            super(view);
            taskNameTv = view.findViewById(R.id.task_name_tv);
            taskStatusTv = view.findViewById(R.id.task_status_tv);
            downloadedSpeed = view.findViewById(R.id.task_speed_tv);
            taskPb = view.findViewById(R.id.task_pb);
            taskActionBtn = view.findViewById(R.id.task_action_btn);
            taskDeleteBtn = view.findViewById(R.id.task_delete_btn);
            fileIcon = view.findViewById(R.id.task_file_icon);
        }

        private void setProgress(long soFar, long total) {
            taskPb.setMax(100);
            // Percent of total, computed in long arithmetic before the cast: 512 of 2048 gives 25,
            // and an unknown or zero total shows 0.
            taskPb.setProgress(total > 0 ? (int) (soFar * 100 / total) : 0);
        }

        public void updateDownloading(DownloadListItemViewHolder h, byte status, long soFar, long total, int id) {
            h.setProgress(soFar, total);
            // Only pending and connected get their own label; every other in-progress status reads
            // as downloading.
            h.taskStatusTv.setText(status == FileDownloadStatus.pending ? R.string.tasks_manager_demo_status_pending
                    : status == FileDownloadStatus.connected ? R.string.tasks_manager_demo_status_connected
                    : R.string.tasks_manager_demo_status_downloading);
            // Sizes appear only once the total is known; otherwise the text stays as the bind left
            // it.
            if (total > 0) {
                h.downloadedSpeed.setText(Formatter.formatFileSize(h.itemView.getContext(), soFar) + "/"
                        + Formatter.formatFileSize(h.itemView.getContext(), total));
            }
            h.taskActionBtn.setText(R.string.pause);
        }

        public void updateNotDownloaded(DownloadListItemViewHolder h, byte status, long soFar, long total, int id) {
            h.setProgress(soFar, total);
            h.taskStatusTv.setText(status == FileDownloadStatus.error ? R.string.tasks_manager_demo_status_error
                    : status == FileDownloadStatus.paused ? R.string.tasks_manager_demo_status_paused
                    : R.string.tasks_manager_demo_status_not_downloaded);
            // A paused task offers resume, and any other not-downloaded status offers start.
            h.taskActionBtn.setText(status == FileDownloadStatus.paused ? R.string.resume : R.string.start);
        }

        public void setError(Throwable e) {
            // Shows the error message in the size line, or empties the line when there is no
            // message.
            downloadedSpeed.setText(e != null && e.getMessage() != null ? e.getMessage() : "");
        }

        public void updateDownloaded(DownloadListItemViewHolder h, long total) {
            // A max of 1 at progress 1 fills the bar whatever the file size.
            h.taskPb.setMax(1);
            h.taskPb.setProgress(1);
            h.taskStatusTv.setText(R.string.tasks_manager_demo_status_completed);
            // Shows the file size that the caller passes, which onBindViewHolder reads from the
            // file on disk.
            h.downloadedSpeed.setText(Formatter.formatFileSize(h.itemView.getContext(), total));
            h.taskActionBtn.setText(R.string.open);
        }

        public void updateFileIcon(DownloadListItemViewHolder h, String path, String mimeType) {
            String type = mimeType != null ? mimeType : "";
            // Chosen by MIME prefix, with the APK type matched exactly; a null type gets the
            // fallback icon.
            h.fileIcon.setImageResource(type.startsWith("image/") ? R.drawable.ic_file_image
                    : type.startsWith("video/") || type.startsWith("audio/") ? R.drawable.ic_file_media
                    : "application/vnd.android.package-archive".equals(type) ? R.drawable.ic_file_apk
                    : R.drawable.ic_file_other);
        }
    }
}
