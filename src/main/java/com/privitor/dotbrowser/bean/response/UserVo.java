package com.privitor.dotbrowser.bean.response;

import com.google.gson.GsonBuilder;

/** The user as the server gives it; toString() is the JSON that is stored and read back. */
public class UserVo {
    private long id;
    private String token;
    private String nickname;
    private String mobile;
    private String avatar;
    /** > 0 signed in (2 WeChat, 3 QQ), 0 guest, < 0 VIP that must bind */
    private int userType;
    private int vip;
    private String vipExpireDate;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public int getUserType() { return userType; }
    public void setUserType(int userType) { this.userType = userType; }
    public int getVip() { return vip; }
    public String getVipExpireDate() { return vipExpireDate; }

    @Override
    public String toString() {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(this);
    }
}
