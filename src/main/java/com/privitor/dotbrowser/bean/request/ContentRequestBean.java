/*
 * Request wrapper that is written out by toString.
 */
package com.privitor.dotbrowser.bean.request;

import com.google.gson.GsonBuilder;

/** POST body: {"packageName": .., "content": <bean, or its encrypted JSON>}. */
public class ContentRequestBean {
    private String packageName;
    /**
     * Gson serializes this by its runtime type: a bean becomes a nested object and a String
     * becomes a JSON string.
     */
    private Object content;

    public void setPackageName(String packageName) { this.packageName = packageName; }
    public void setContent(Object content) { this.content = content; }

    @Override
    public String toString() {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(this);
    }
}
