// Stands in for ResourceManager of the changeskin library (com.zhy.changeskin): looks skin resources up by name among the app's own.
package com.zhy.changeskin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class ResourceManager {
    private final Context context;

    public ResourceManager(Context context) { this.context = context; }

    private int id(String name, String type) { return context.getResources().getIdentifier(name, type, context.getPackageName()); }

    public Drawable getDrawableByName(String name) {
        int id = id(name, "drawable");
        if (id == 0) id = id(name, "mipmap");
        if (id == 0) id = id(name, "color");
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    public ColorStateList getColorStateList(String name) {
        int id = id(name, "color");
        return id == 0 ? null : ContextCompat.getColorStateList(context, id);
    }
}
