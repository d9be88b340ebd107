/*
 * Keeps the download list as a lazily built singleton. The constructor injects fields through the
 * app component when there is one, falls back to the application context, sets up FileDownloader
 * and loads every table row into mModelList. The adapter reads mModelList by position, and addTask
 * and delete keep it in step with the table. start creates a FileDownloader task that reports to
 * the notification manager's listener and records it by id, so updateViewHolder can later tag it
 * with a row holder; onCreate binds the service, isReady reports the connection, and onDestroy
 * detaches and forgets.
 */
package com.mydown.core;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.di.AppDi;
import com.di.GlobalParam;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.mydown.ui.DownloadNotificationManager;
import com.privitor.dotbrowser.MyApplication;
import com.thl.framework.event.DownLoadEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The download tasks: their list kept in a small SQLite table, the running FileDownloader tasks,
 * and the notification manager whose listener every task reports to.
 */
public class TasksManager {
    private static TasksManager sInstance;

    /**
     * Package-private rather than private because TasksManager_MembersInjector writes these fields
     * directly.
     */
    @Inject
    GlobalParam param;
    @Inject
    Context context;

    private final TasksDb mDb;
    /**
     * In-memory copy of the table; position 0 is what the first list row shows.
     */
    private final List<TasksModel> mModelList;
    /**
     * Last started task for each id; starting the same id again replaces the entry.
     */
    private final SparseArray<BaseDownloadTask> mTaskSparseArray = new SparseArray<>();
    private DownloadNotificationManager mNotificationManager;
    private FileDownloadConnectListener mConnectListener;
    /**
     * Set by DownloadListActivity and returned as is.
     */
    private Activity mListActivity;

    public static synchronized TasksManager getImpl() {
        // synchronized, so two threads cannot each build an instance.
        if (sInstance == null) sInstance = new TasksManager();
        return sInstance;
    }

    private TasksManager() {
        // Without an app component the fields stay null, and context comes from the application
        // below.
        if (AppDi.getInstance().getAppComponent() != null) {
            AppDi.getInstance().getAppComponent().inject(this);
        }
        if (context == null) context = MyApplication.getAppContext();
        // Runs before the table and notification manager are built, and before any
        // FileDownloader.getImpl call made through this class.
        FileDownloader.setup(context);
        mDb = new TasksDb(context);
        mModelList = mDb.all();
        mNotificationManager = new DownloadNotificationManager(context);
    }

    /** Starts the download service in this process; the list is told when it is connected. */
    public void onCreate() {
        // The connect listener is added once however often onCreate runs, while bindService is
        // called each time.
        if (mConnectListener == null) {
            mConnectListener = new FileDownloadConnectListener() {
                @Override
                public void connected() {
                    // Posts a DownLoadEvent once the service is connected, which is the point from
                    // which isReady returns true.
                    EventBus.getDefault().post(new DownLoadEvent());
                }

                @Override
                public void disconnected() {
                }
            };
            FileDownloader.getImpl().addServiceConnectListener(mConnectListener);
        }
        FileDownloader.getImpl().bindService();
    }

    public void onDestroy() {
        if (mConnectListener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(mConnectListener);
            mConnectListener = null;
        }
        // Only detaches and forgets; unbinding the service is left to the caller, as
        // ZDown.stopService does.
        mTaskSparseArray.clear();
    }

    public boolean isReady() {
        return FileDownloader.getImpl().isServiceConnected();
    }

    public DownloadNotificationManager getNotificationManager() {
        return mNotificationManager;
    }

    public void setListActivity(Activity activity) {
        mListActivity = activity;
    }

    public Activity getListActivity() {
        return mListActivity;
    }

    public void addTaskForViewHolder(BaseDownloadTask task) {
        mTaskSparseArray.put(task.getId(), task);
    }

    public void removeTaskForViewHolder(int id) {
        mTaskSparseArray.remove(id);
    }

    /** Hands the row holder to the running task of that id, so its callbacks reach the row. */
    public void updateViewHolder(int id, Object holder) {
        BaseDownloadTask task = mTaskSparseArray.get(id);
        if (task != null) task.setTag(holder);
    }

    public List<TasksModel> getModelList() {
        return mModelList;
    }

    public TasksModel get(int position) {
        return mModelList.get(position);
    }

    public TasksModel getById(int id) {
        // Linear scan that returns null when the id is not listed.
        for (TasksModel m : mModelList) if (m.id == id) return m;
        return null;
    }

    public int getTaskCounts() {
        return mModelList.size();
    }

    public String getMimeType(int id) {
        TasksModel m = getById(id);
        return m == null ? null : m.mimeType;
    }

    /** Adds a task to the table (once per url and path) and returns it; null for an empty url. */
    public TasksModel addTask(String url, String path, String name, String mimeType) {
        if (url == null || url.isEmpty() || path == null) return null;
        // The same url and path always give the same id, so a repeated call returns the listed
        // task instead of adding a second one.
        int id = FileDownloadUtils.generateId(url, path);
        TasksModel model = getById(id);
        if (model != null) return model;
        model = new TasksModel();
        model.id = id;
        model.url = url;
        model.path = path;
        // Without a name, the last part of the path is used: /x/y/a.apk gives a.apk.
        model.name = name != null ? name : new File(path).getName();
        model.mimeType = mimeType;
        mDb.insert(model);
        // New tasks go to the top of the list.
        mModelList.add(0, model);
        return model;
    }

    /** Starts (or resumes) the download of a task; the tag is the row holder, if any. */
    public BaseDownloadTask start(TasksModel model, Object tag) {
        // Progress is reported up to 100 times, and the speed is recalculated at most every 400
        // ms.
        BaseDownloadTask task = FileDownloader.getImpl().create(model.url)
                .setPath(model.path)
                .setCallbackProgressTimes(100)
                .setMinIntervalUpdateSpeed(400)
                .setTag(tag)
                .setListener(mNotificationManager.getListener());
        // Recorded before start so that updateViewHolder can retag the task while it runs.
        addTaskForViewHolder(task);
        task.start();
        return task;
    }

    public void pause(int id) {
        FileDownloader.getImpl().pause(id);
    }

    /** Removes a task: stops it, drops it from the table and the list, deletes its file. */
    public void delete(int id) {
        TasksModel model = getById(id);
        // Stops the running download first; the table row and the notification are removed even
        // when the id is not listed.
        FileDownloader.getImpl().pause(id);
        removeTaskForViewHolder(id);
        mDb.delete(id);
        if (model != null) {
            mModelList.remove(model);
            // Clears FileDownloader's own record for the id and path, then deletes the file
            // without checking the result of File.delete.
            FileDownloader.getImpl().clear(id, model.path);
            new File(model.path).delete();
        }
        mNotificationManager.cancel(id);
    }

    public boolean isInTable(int id) {
        return mDb.exists(id);
    }

    public byte getStatus(int id, String path) {
        return FileDownloader.getImpl().getStatus(id, path);
    }

    public boolean isDownloaded(int status) {
        return status == FileDownloadStatus.completed;
    }

    public long getTotal(int id) {
        return FileDownloader.getImpl().getTotal(id);
    }

    public long getSoFar(int id) {
        return FileDownloader.getImpl().getSoFar(id);
    }

    private static class TasksDb extends SQLiteOpenHelper {
        TasksDb(Context context) {
            // Version 1 with an empty onUpgrade, so the schema is only created, never migrated.
            super(context, "tasksmanager.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // In SQLite, id INTEGER PRIMARY KEY makes id the rowid.
            db.execSQL("CREATE TABLE tasks (id INTEGER PRIMARY KEY, name TEXT, url TEXT, path TEXT, mime TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        List<TasksModel> all() {
            List<TasksModel> list = new ArrayList<>();
            // Because id is the rowid, rows come out ordered by id, highest first;
            // try-with-resources closes the cursor.
            try (Cursor c = getReadableDatabase().rawQuery("SELECT id, name, url, path, mime FROM tasks ORDER BY rowid DESC", null)) {
                while (c.moveToNext()) {
                    TasksModel m = new TasksModel();
                    m.id = c.getInt(0);
                    m.name = c.getString(1);
                    m.url = c.getString(2);
                    m.path = c.getString(3);
                    m.mimeType = c.getString(4);
                    list.add(m);
                }
            }
            return list;
        }

        void insert(TasksModel m) {
            ContentValues v = new ContentValues();
            v.put("id", m.id);
            v.put("name", m.name);
            v.put("url", m.url);
            v.put("path", m.path);
            v.put("mime", m.mimeType);
            // A row with the same id is replaced rather than rejected.
            getWritableDatabase().insertWithOnConflict("tasks", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        }

        void delete(int id) {
            getWritableDatabase().delete("tasks", "id = ?", new String[]{String.valueOf(id)});
        }

        boolean exists(int id) {
            try (Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM tasks WHERE id = ?", new String[]{String.valueOf(id)})) {
                // True when the query returns any row.
                return c.moveToFirst();
            }
        }
    }
}
