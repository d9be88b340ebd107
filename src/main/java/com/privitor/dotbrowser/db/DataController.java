/*
 * Keeps one lazily made SQLite helper for the app and runs all bookmark, account and history
 * queries on its writable database. Bookmarks and folders share one table linked by parent ids.
 * Every bookmark query selects the same eight columns, so read can turn any of them into
 * BookmarkEntity rows, and history reuses read by selecting constants in place of the columns it
 * lacks. Each public method gets its database through db, so callers only pass a Context.
 */
package com.privitor.dotbrowser.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privitor.dotbrowser.db.entity.AccountEntity;
import com.privitor.dotbrowser.db.entity.BookmarkEntity;

import java.util.ArrayList;

/**
 * The browser database: bookmarks and folders (root folder id 1), accounts and history.
 * An account's folder has id A (parent 0) and its root container A + 1.
 */
public class DataController {
    public static final long ROOT_ID = 1L;
    /**
     * The order of these columns is the index order that read relies on, so change both together.
     */
    private static final String BM_COLS = "_id, title, url, folder, parent, sync1, deleted, created";
    /**
     * Created on the first request, under the class lock.
     */
    private static DataController sInstance;
    private DbHelper mHelper;
    private Context mAppContext;

    public static synchronized DataController getInstance() {
        if (sInstance == null) sInstance = new DataController();
        return sInstance;
    }

    public SQLiteDatabase openDatabase(Context context) {
        return db(context);
    }

    /**
     * The helper is rebuilt only when a different application context arrives, so all activity
     * contexts of one app share it.
     */
    synchronized SQLiteDatabase db(Context context) {
        Context app = context.getApplicationContext();
        if (mHelper == null || mAppContext != app) {
            mAppContext = app;
            mHelper = new DbHelper(app);
        }
        return mHelper.getWritableDatabase();
    }

    /**
     * The cursor is closed even if reading fails, so callers need not close it.
     */
    private static ArrayList<BookmarkEntity> read(Cursor c) {
        ArrayList<BookmarkEntity> list = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                BookmarkEntity e = new BookmarkEntity();
                e.mId = c.getLong(0);
                e.mTitle = c.getString(1);
                e.mUrl = c.getString(2);
                e.mIsFolder = c.getInt(3) != 0;
                e.mParent = c.getLong(4);
                e.mSync1 = c.getString(5);
                e.mIsDeleted = c.getInt(6) != 0;
                e.mDate = c.getLong(7);
                list.add(e);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Each argument goes through String.valueOf, so null becomes the text "null".
     */
    private static String[] args(Object... a) {
        String[] s = new String[a.length];
        for (int i = 0; i < a.length; i++) s[i] = String.valueOf(a[i]);
        return s;
    }

    // ---- bookmarks and folders ----

    /** Children of a folder: folders first, then bookmarks, each in the order they were added. */
    public ArrayList<BookmarkEntity> getAllBookmarks(Context context, long folderId) {
        // Folders (1) sort before bookmarks (0). The _id != parent test drops a row listed as its
        // own child, which also keeps recursive deletes from looping on it.
        return read(db(context).rawQuery("SELECT " + BM_COLS + " FROM bookmarks WHERE parent = ? AND _id != parent"
                + " ORDER BY folder DESC, _id ASC", args(folderId)));
    }

    public ArrayList<BookmarkEntity> getAllFolders(Context context) {
        // The NULL check is needed because != against NULL is not true in SQL, so folders without
        // sync1 would otherwise vanish.
        return read(db(context).rawQuery("SELECT " + BM_COLS + " FROM bookmarks WHERE folder = 1 AND (sync1 IS NULL OR sync1 != 'account')"
                + " ORDER BY _id ASC", null));
    }

    public BookmarkEntity getBookmark(Context context, long id) {
        ArrayList<BookmarkEntity> list = read(db(context).rawQuery("SELECT " + BM_COLS + " FROM bookmarks WHERE _id = ?", args(id)));
        // Null when no row has that id.
        return list.isEmpty() ? null : list.get(0);
    }

    public int getSubFolderCount(Context context, long parentId) {
        try (Cursor c = db(context).rawQuery("SELECT COUNT(*) FROM bookmarks WHERE parent = ? AND folder = 1", args(parentId))) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public long getBookmarkParentId(Context context, long id) {
        try (Cursor c = db(context).rawQuery("SELECT parent FROM bookmarks WHERE _id = ?", args(id))) {
            // A missing row, or a parent of 0 or less as on an account folder, falls back to the
            // root.
            return c.moveToFirst() && c.getLong(0) > 0 ? c.getLong(0) : ROOT_ID;
        }
    }

    public long addBookmark(Context context, String title, String url, long parentId) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("url", url);
        v.put("folder", 0);
        v.put("parent", parentId);
        v.put("created", System.currentTimeMillis());
        // Returns the new row id, or -1 if the insert fails.
        return db(context).insert("bookmarks", null, v);
    }

    public void updateBookmark(Context context, long id, String title, String url, long parentId) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        // A null url keeps the stored one; title and parent are always written.
        if (url != null) v.put("url", url);
        v.put("parent", parentId);
        db(context).update("bookmarks", v, "_id = ?", args(id));
    }

    public long addFolder(Context context, String title, long parentId) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("folder", 1);
        v.put("parent", parentId);
        v.put("created", System.currentTimeMillis());
        return db(context).insert("bookmarks", null, v);
    }

    /** Deletes a bookmark, or a folder with everything inside it when recursive. */
    public boolean deleteBookmark(Context context, long id, boolean recursive) {
        // Refuses the root folder and reports false.
        if (id == ROOT_ID) return false;
        SQLiteDatabase db = db(context);
        if (recursive) {
            // Children are removed depth first, before the folder itself.
            for (BookmarkEntity child : getAllBookmarks(context, id)) deleteBookmark(context, child.mId, true);
        }
        return db.delete("bookmarks", "_id = ?", args(id)) > 0;
    }

    // ---- accounts ----

    /** The first synced account, or null when there is none. */
    public AccountEntity getGoogleAccount(Context context) {
        // Only the lowest-id account is read; any further rows are ignored.
        try (Cursor c = db(context).rawQuery("SELECT _id, account_name FROM accounts ORDER BY _id LIMIT 1", null)) {
            if (!c.moveToFirst()) return null;
            AccountEntity a = new AccountEntity();
            a.mId = c.getLong(0);
            a.mAccountName = c.getString(1);
            return a;
        }
    }

    /** Id of the account's folder; it and its root container (id + 1) are made on first use. */
    public long getAccountId(Context context, String accountName) {
        SQLiteDatabase db = db(context);
        // The account folder and its container both match this query; the first row returned is
        // used.
        try (Cursor c = db.rawQuery("SELECT _id FROM bookmarks WHERE sync1 = 'account' AND title = ?", args(accountName))) {
            if (c.moveToFirst()) return c.getLong(0);
        }
        ContentValues v = new ContentValues();
        v.put("title", accountName);
        v.put("folder", 1);
        // Parent 0 keeps the account folder out of the root folder's listing.
        v.put("parent", 0);
        v.put("sync1", "account");
        long id = db.insert("bookmarks", null, v);
        v.clear();
        // The container gets id + 1 explicitly, with the account folder as its parent.
        v.put("_id", id + 1);
        v.put("title", accountName);
        v.put("folder", 1);
        v.put("parent", id);
        v.put("sync1", "account");
        db.insert("bookmarks", null, v);
        return id;
    }

    /** Bookmarks kept directly in the account's folder. */
    public ArrayList<BookmarkEntity> getGoogleRootBookmarks(Context context, long accountId) {
        return read(db(context).rawQuery("SELECT " + BM_COLS + " FROM bookmarks WHERE parent = ? AND folder = 0"
                + " ORDER BY _id ASC", args(accountId)));
    }

    // ---- history ----

    /** Records a visit: a page already in the history moves to the top. */
    public void addHistory(Context context, String title, String url) {
        // Null or empty urls are skipped, and a missing title falls back to the url.
        if (url == null || url.isEmpty()) return;
        ContentValues v = new ContentValues();
        v.put("title", title == null || title.isEmpty() ? url : title);
        v.put("url", url);
        v.put("date", System.currentTimeMillis());
        SQLiteDatabase db = db(context);
        // Updating by url first keeps one row per page, matching the UNIQUE url column; only a
        // miss inserts, and the new date moves the page to the top of getHistory.
        if (db.update("history", v, "url = ?", args(url)) == 0) db.insert("history", null, v);
    }

    /** The pages visited, newest first. */
    public ArrayList<BookmarkEntity> getHistory(Context context) {
        // Constants fill folder, parent, sync1 and deleted so that read's column order holds; the
        // visit time lands in mDate.
        return read(db(context).rawQuery("SELECT _id, title, url, 0, 0, NULL, 0, date FROM history ORDER BY date DESC, _id DESC", null));
    }

    public void clearHistory(Context context) {
        db(context).delete("history", null, null);
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "browser.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Parent defaults to 1, so a row inserted without one lands in the root folder.
            db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT,"
                    + " folder INTEGER NOT NULL DEFAULT 0, parent INTEGER NOT NULL DEFAULT 1, sync1 TEXT,"
                    + " deleted INTEGER NOT NULL DEFAULT 0, created INTEGER)");
            // The root folder row, with id 1 and parent 0, exists from creation on.
            db.execSQL("INSERT INTO bookmarks (_id, title, folder, parent) VALUES (1, 'Bookmarks', 1, 0)");
            db.execSQL("CREATE TABLE accounts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT)");
            db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT UNIQUE, date INTEGER)");
            db.execSQL("CREATE TABLE links (id TEXT, title TEXT, url TEXT UNIQUE, img_url TEXT, img_base64 TEXT, top_domain TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
