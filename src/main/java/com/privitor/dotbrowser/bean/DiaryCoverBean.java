package com.privitor.dotbrowser.bean;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * A diary book (label): its name and cover mipmap name; check is the picker's selection state.
 */
public class DiaryCoverBean extends LitePalSupport implements Serializable {
    private long id;
    private String title;
    private String background;
    private int deletedState;
    private transient boolean check;

    public long getId() { return id; }
    public String getTitle() { return title; }
    public String getBackground() { return background; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
}
