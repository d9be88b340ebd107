/*
 * User request that adds the login type and the third-party account's openid, nickname and avatar.
 */
package com.privitor.dotbrowser.bean.request;

/** userType: 2 WeChat, 3 QQ */
public class LoginRequestBean extends UserRequestBean {
    private int userType;
    private String openid;
    private String nickname;
    private String avatar;

    public void setUserType(int userType) { this.userType = userType; }
    public void setOpenid(String openid) { this.openid = openid; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
}
