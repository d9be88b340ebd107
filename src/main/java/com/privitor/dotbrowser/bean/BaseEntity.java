package com.privitor.dotbrowser.bean;

import com.google.gson.Gson;

/** Envelope of every business server reply: {"status": .., "msg": .., "data": ..}. */
public class BaseEntity<T> {
    public static final int SUCCESS_CODE = 200;
    /** token expired */
    public static final int ERROR_CODE = 401;

    private int status;
    private String msg;
    private T data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public T getData() { return data; }

    @Override
    public String toString() { return new Gson().toJson(this); }
}
