package com.mydown.core;

/**
 * One row of the download task table: FileDownloader id, name, url, file path and MIME type.
 */
public class TasksModel {
    public int id;
    public String name;
    public String url;
    public String path;
    public String mimeType;
}
