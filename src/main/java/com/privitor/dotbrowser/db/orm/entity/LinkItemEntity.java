/*
 * Reads and writes link-directory rows in the "links" table of the database that DataController
 * opens, asking DataController for the database on every call rather than holding one.
 * getLinkItemList turns every row into a new object in rowid order. addOrUpdate writes one
 * object's six fields and replaces any row that clashes on a unique key. Favicons are not stored
 * in this table; updateFaviconCacheDB passes them on to UrlImageLoader.
 */
package com.privitor.dotbrowser.db.orm.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.privitor.dotbrowser.MyApplication;
import com.privitor.dotbrowser.db.DataController;
import com.privitor.dotbrowser.utils.UrlImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A link of the home page's link directory, and (through getInstance) the table that keeps them,
 * in the browser database; url is the key.
 */
public class LinkItemEntity {
    private static LinkItemEntity sDao;

    public String id;
    public String title;
    public String url;
    public String imgUrl;
    public String imgBase64;
    public String topDomain;

    /**
     * Lazy singleton, synchronized so that two threads cannot each create an instance; the
     * instance is also a plain row object whose fields stay empty.
     */
    public static synchronized LinkItemEntity getInstance() {
        if (sDao == null) sDao = new LinkItemEntity();
        return sDao;
    }

    private static SQLiteDatabase db() {
        return DataController.getInstance().openDatabase(MyApplication.getAppContext());
    }

    public List<LinkItemEntity> getLinkItemList() {
        List<LinkItemEntity> list = new ArrayList<>();
        // The column indexes 0 to 5 below follow the order of this SELECT list, and
        // try-with-resources closes the cursor even if a read throws.
        try (Cursor c = db().rawQuery("SELECT id, title, url, img_url, img_base64, top_domain FROM links ORDER BY rowid", null)) {
            while (c.moveToNext()) {
                LinkItemEntity e = new LinkItemEntity();
                e.id = c.getString(0);
                e.title = c.getString(1);
                e.url = c.getString(2);
                e.imgUrl = c.getString(3);
                e.imgBase64 = c.getString(4);
                e.topDomain = c.getString(5);
                list.add(e);
            }
        }
        return list;
    }

    public void addOrUpdate(LinkItemEntity e) {
        ContentValues v = new ContentValues();
        v.put("id", e.id);
        v.put("title", e.title);
        v.put("url", e.url);
        v.put("img_url", e.imgUrl);
        v.put("img_base64", e.imgBase64);
        v.put("top_domain", e.topDomain);
        // CONFLICT_REPLACE deletes the clashing row and inserts a new one, so a replaced link is
        // re-inserted rather than edited in place, which can change its position in
        // getLinkItemList's rowid order.
        db().insertWithOnConflict("links", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateFaviconCacheDB(Context context, String url, Bitmap bitmap) {
        UrlImageLoader.getInstance().putFavicon(context, url, bitmap);
    }
}
