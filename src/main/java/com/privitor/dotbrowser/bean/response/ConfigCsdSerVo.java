/*
 * Gson reply holding the customer-service QQ contact, read through getQq.
 */
package com.privitor.dotbrowser.bean.response;

/** Customer-service contact. */
public class ConfigCsdSerVo {
    private String qq;

    public String getQq() { return qq; }
}
