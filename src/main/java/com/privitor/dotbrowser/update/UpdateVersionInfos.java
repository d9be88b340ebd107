/*
 * Serializable version record from the server. ASupdateManager compares VersionCode with the
 * installed code and appends AppUrl to its base URL.
 */
package com.privitor.dotbrowser.update;

import java.io.Serializable;

public class UpdateVersionInfos implements Serializable {
    public long VersionCode;    //版本号code
    public String Version;      //版本名
    public String AppUrl;       //下载的URL
    public String Description;  // 更新日志
    public String IsOut;
    public String IsUpdate;
}
