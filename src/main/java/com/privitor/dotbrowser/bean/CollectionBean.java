/*
 * LitePal-backed record of a saved page, holding its title and url plus two in-memory flags for
 * the list.
 */
package com.privitor.dotbrowser.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A saved ("收藏") page: title and url; check/showCheck are the list's selection state.
 */
public class CollectionBean extends LitePalSupport {
    /**
     * Row id; only a getter exists here.
     */
    private long id;
    private String title;
    private String collectUrl;
    /**
     * Gson leaves transient fields out by default, so these flags never appear in its JSON.
     */
    private transient boolean check;
    private transient boolean showCheck;

    public long getId() { return id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCollectUrl() { return collectUrl; }
    public void setCollectUrl(String collectUrl) { this.collectUrl = collectUrl; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
    public boolean isShowCheck() { return showCheck; }
    public void setShowCheck(boolean showCheck) { this.showCheck = showCheck; }
}
