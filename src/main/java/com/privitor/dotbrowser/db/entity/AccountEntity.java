package com.privitor.dotbrowser.db.entity;

/**
 * A synced account whose bookmarks have their own folder.
 */
public class AccountEntity {
    public long mId;
    public String mAccountName;
}
