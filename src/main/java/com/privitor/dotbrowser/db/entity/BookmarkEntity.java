package com.privitor.dotbrowser.db.entity;

/**
 * A bookmark, a bookmark folder or a history row. mIsDeleted marks a preset bookmark and mSync1
 * "system" a built-in one that cannot be edited.
 */
public class BookmarkEntity {
    public long mId;
    public String mTitle;
    public String mUrl;
    public boolean mIsFolder;
    public long mParent;
    public String mSync1;
    public boolean mIsDeleted;
    /** Time of the last visit, for history rows. */
    public long mDate;
}
