/*
 * User request carrying a feedback message and a mobile number.
 */
package com.privitor.dotbrowser.bean.request;

public class SuggestRequestBean extends UserRequestBean {
    private String message;
    private String mobile;

    public void setMessage(String message) { this.message = message; }
    public void setMobile(String mobile) { this.mobile = mobile; }
}
