package com.privitor.dotbrowser.update;

/** Reply of the update check: code 200 = ok. */
public class UpdateVersionResult {
    private int code;
    private UpdateVersionInfos data;

    public int getCode() { return code; }
    public UpdateVersionInfos getData() { return data; }
}
