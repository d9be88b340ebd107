/*
 * Reads and writes typed values in one private SharedPreferences file through the running
 * FrameApplication. It can be used only after that application's onCreate has set
 * FrameApplication.mContext. getKeyValue picks the getter from the requested class, and
 * setKeyValue picks the putter from the value's runtime type.
 */
package com.thl.commonframe.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.thl.commonframe.FrameApplication;

/**
 * Typed key/value settings of the app. A missing Integer/Boolean key reads as 0/false, a missing String as null.
 */
public class PreferenceConfig {

    private static final String NAME = "frame_config";

    private static SharedPreferences prefs() {
        return FrameApplication.mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getKeyValue(String key, Class<T> type) {
        SharedPreferences sp = prefs();
        Object v;
        // Missing Long and Float keys also read as 0. Any other requested class is read as a
        // String.
        if (type == Integer.class || type == int.class) v = sp.getInt(key, 0);
        else if (type == Boolean.class || type == boolean.class) v = sp.getBoolean(key, false);
        else if (type == Long.class || type == long.class) v = sp.getLong(key, 0L);
        else if (type == Float.class || type == float.class) v = sp.getFloat(key, 0f);
        else v = sp.getString(key, null);
        return (T) v;
    }

    public static void setKeyValue(String key, Object value) {
        SharedPreferences.Editor e = prefs().edit();
        // Types are tested in this order. A null value removes the key, and any other type is
        // saved as its toString(); for example, a Double 1.5 becomes the String "1.5".
        if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value instanceof Float) e.putFloat(key, (Float) value);
        else if (value == null) e.remove(key);
        else e.putString(key, value.toString());
        // apply() writes to disk asynchronously, while reads see the new value at once.
        e.apply();
    }
}
