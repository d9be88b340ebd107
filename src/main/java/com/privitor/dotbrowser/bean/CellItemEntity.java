/*
 * Persists home-page cells through LitePal and offers static helpers to list them in grid order,
 * upsert by url, delete by url and test whether a url exists. An upsert keeps a replaced cell's
 * position. Favicons go to UrlImageLoader instead of being stored in the row.
 */
package com.privitor.dotbrowser.bean;

import android.content.Context;
import android.graphics.Bitmap;

import com.privitor.dotbrowser.utils.UrlImageLoader;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

import java.util.List;

/**
 * A home-page cell stored by LitePal, kept in grid order by sort; url is its key.
 */
public class CellItemEntity extends LitePalSupport {
    private long id;
    private String idStr;
    private String title;
    private String url;
    private String imgUrl;
    private int sort;

    public String getIdStr() { return idStr; }
    public void setIdStr(String idStr) { this.idStr = idStr; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public void setSort(int sort) { this.sort = sort; }

    public static List<CellItemEntity> getCellItemList() {
        // Rows with equal sort fall back to id order.
        return LitePal.order("sort asc, id asc").find(CellItemEntity.class);
    }

    /** Replaces the row with the same url, or adds the entity after the last cell. */
    public static void addOrUpdate(CellItemEntity entity) {
        List<CellItemEntity> old = LitePal.where("url = ?", String.valueOf(entity.url)).find(CellItemEntity.class);
        if (old.isEmpty()) {
            // A new url gets the row count plus one: with 4 rows stored, it gets sort 5.
            entity.sort = LitePal.count(CellItemEntity.class) + 1;
        } else {
            entity.sort = old.get(0).sort;
            // Every row with this url is removed and the entity is saved as a fresh row that keeps
            // the first match's sort, so duplicates collapse into one.
            for (CellItemEntity e : old) e.delete();
        }
        entity.save();
    }

    public static void delete(String url) {
        for (CellItemEntity e : LitePal.where("url = ?", String.valueOf(url)).find(CellItemEntity.class)) {
            e.delete();
        }
    }

    public static boolean existWithUrl(String url) {
        // A null url returns false without running a query.
        return url != null && LitePal.where("url = ?", url).count(CellItemEntity.class) > 0;
    }

    public static void updateFaviconCacheDB(Context context, String url, Bitmap bitmap) {
        // The bitmap is not written to this table; it goes to UrlImageLoader's favicon store under
        // the url.
        UrlImageLoader.getInstance().putFavicon(context, url, bitmap);
    }
}
