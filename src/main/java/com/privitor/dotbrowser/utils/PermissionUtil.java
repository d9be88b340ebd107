/*
 * Checks whether the app holds every permission in a list, stopping at the first one that is
 * denied.
 */
package com.privitor.dotbrowser.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;


public class PermissionUtil {
    // 所有权限都已授予时返回true，缺少任一权限返回false
    public static boolean hasPermissions(Context context, String[] strings) {
        // An empty array returns true, because the loop never runs.
        for (String str : strings) {
            if (lacksPermission(context, str)) {
                return false;
            }
        }
        return true;
    }

    private static boolean lacksPermission(Context context, String str) {
        // checkSelfPermission returns either PERMISSION_GRANTED or PERMISSION_DENIED, so anything
        // not denied counts as held.
        return ContextCompat.checkSelfPermission(context, str) == PackageManager.PERMISSION_DENIED;
    }

}
