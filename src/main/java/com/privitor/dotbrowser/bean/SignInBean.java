package com.privitor.dotbrowser.bean;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * One check-in (yyyy-MM-dd) of a TargetBean; targetBean_id is the owning goal's id.
 */
public class SignInBean extends LitePalSupport implements Serializable {
    private long id;
    private String signDate;
    private long targetBean_id;

    public long getId() { return id; }
    public String getSignDate() { return signDate; }
    public void setSignDate(String signDate) { this.signDate = signDate; }
    public void setTargetBean_id(long targetBean_id) { this.targetBean_id = targetBean_id; }
}
