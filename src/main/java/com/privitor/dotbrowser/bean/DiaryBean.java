/*
 * LitePal row and Serializable value for one diary entry, holding its text, look and metadata
 * through plain getters and setters. Because it is Serializable it can be passed whole between
 * screens, and only the two transient list flags are lost on the way.
 */
package com.privitor.dotbrowser.bean;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * A diary: title = plain text of the body, content = its HTML, coverName = the typed title.
 * deletedState 1 = in the recycle bin. check/showBottom are list selection state, not stored.
 */
public class DiaryBean extends LitePalSupport implements Serializable {
    private long id;
    private String title;
    private String content;
    private String coverName;
    private String firstImagePath;
    private String background;
    /**
     * Both dates are plain strings, so any sorting or comparison depends on the format that
     * callers write.
     */
    private String createDate;
    private String updateDate;
    private String weather;
    private String position;
    /**
     * Has a setter but no getter here; the default 0 means the diary is not in the recycle bin.
     */
    private int deletedState;
    /**
     * Java serialization skips transient fields, so a diary that travels as Serializable arrives
     * with check and showBottom set to false.
     */
    private transient boolean check;
    private transient boolean showBottom;

    public long getId() { return id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCoverName() { return coverName; }
    public void setCoverName(String coverName) { this.coverName = coverName; }
    public String getFirstImagePath() { return firstImagePath; }
    public void setFirstImagePath(String firstImagePath) { this.firstImagePath = firstImagePath; }
    public String getBackground() { return background; }
    public void setBackground(String background) { this.background = background; }
    public String getCreateDate() { return createDate; }
    public void setCreateDate(String createDate) { this.createDate = createDate; }
    public String getUpdateDate() { return updateDate; }
    public void setUpdateDate(String updateDate) { this.updateDate = updateDate; }
    public String getWeather() { return weather; }
    public void setWeather(String weather) { this.weather = weather; }
    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }
    public void setDeletedState(int deletedState) { this.deletedState = deletedState; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
    public boolean isShowBottom() { return showBottom; }
    public void setShowBottom(boolean showBottom) { this.showBottom = showBottom; }
}
