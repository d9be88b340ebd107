package com.privitor.dotbrowser.bean.request;

/** Sends the version code through BaseRequestBean's code field. */
public class PackageUpdateRequestBean extends BaseRequestBean {
}
