package com.privitor.dotbrowser.bean.response;

/** Gson reply type; nothing in the app reads its fields. */
public class SuggestVo {
}
