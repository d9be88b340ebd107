/*
 * Gson reply for a help entry; orgImg is its only field and is read through its getter.
 */
package com.privitor.dotbrowser.bean.response;

public class HelpVo {
    /** image URL */
    private String orgImg;

    public String getOrgImg() { return orgImg; }
}
