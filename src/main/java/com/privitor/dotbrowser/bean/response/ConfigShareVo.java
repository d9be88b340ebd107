/*
 * Sharing fields from a Gson reply: title, description, url and icon. There are no setters, so the
 * values come only from parsing.
 */
package com.privitor.dotbrowser.bean.response;

public class ConfigShareVo {
    private String title;
    private String description;
    private String url;
    private String icon;

    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getUrl() { return url; }
    public String getIcon() { return icon; }
}
