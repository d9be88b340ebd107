package com.db.note;

/**
 * Values are stored by constant name, so renaming a constant breaks rows already saved.
 */
public enum NoteType {
    TEXT,   //文本
    LIST,       //列表
    PICTURE //图片
}
