// Stands in for SkinManager of the changeskin library (com.zhy.changeskin): only the app's own (default) skin exists.
package com.zhy.changeskin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;

public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();
    private ResourceManager resourceManager;

    public static SkinManager getInstance() { return INSTANCE; }

    /**
     * Needs no init(Context) call first: it is built on first use from the application
     * Utils.getApp() returns, while changeskin's manager takes its context from init.
     */
    public ResourceManager getResourceManager() {
        if (resourceManager == null) resourceManager = new ResourceManager(Utils.getApp());
        return resourceManager;
    }

    /** Applies the skin resources named by view tags of the form "skin:name:attr" (attr: background, src or textColor). */
    public void injectSkin(View view) {
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).startsWith("skin:")) {
            for (String item : ((String) tag).split("\\|")) {
                String[] p = item.split(":");
                if (p.length != 3) continue;
                ResourceManager rm = getResourceManager();
                if ("background".equals(p[2]) && rm.getDrawableByName(p[1]) != null) view.setBackground(rm.getDrawableByName(p[1]));
                else if ("src".equals(p[2]) && view instanceof ImageView) ((ImageView) view).setImageDrawable(rm.getDrawableByName(p[1]));
                else if ("textColor".equals(p[2]) && view instanceof TextView && rm.getColorStateList(p[1]) != null)
                    ((TextView) view).setTextColor(rm.getColorStateList(p[1]));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) injectSkin(group.getChildAt(i));
        }
    }
}
