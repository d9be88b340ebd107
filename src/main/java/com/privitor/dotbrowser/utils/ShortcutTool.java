/*
 * Builds the legacy launcher broadcast intent that places a page shortcut on the home screen. The
 * caller must send it. The shortcut reopens the URL through LaunchActivity.
 */
package com.privitor.dotbrowser.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.privitor.dotbrowser.activity.LaunchActivity;

/** Launcher "install shortcut" broadcasts for pages. */
public class ShortcutTool {
    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    /** A shortcut opening url in this browser, named title, with touchIcon when given, else icon. */
    public static Intent addToHomeIntent(Context context, String url, String title, Bitmap touchIcon, Bitmap icon) {
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // setClass pins the VIEW intent to LaunchActivity, so the URL opens in this browser and
        // not in a chooser.
        open.setClass(context, LaunchActivity.class);
        // The launcher starts the intent from outside any task of this app, so it needs
        // FLAG_ACTIVITY_NEW_TASK.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, open);
        // A null or empty title falls back to the URL itself as the label.
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title == null || title.isEmpty() ? url : title);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, touchIcon != null ? touchIcon : icon);
        shortcut.putExtra("duplicate", false);
        return shortcut;
    }
}
