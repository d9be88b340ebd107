/*
 * Base request plus the user id, for calls tied to one user.
 */
package com.privitor.dotbrowser.bean.request;

public class UserRequestBean extends BaseRequestBean {
    private long userId;

    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
}
