// Stand-in for the kluas_base library's package info helper.
package apache.rio.kluas_base.utils;

import com.blankj.utilcode.util.Utils;

public class PackageUtil {
    private static final PackageUtil INSTANCE = new PackageUtil();

    public static PackageUtil getInstance() {
        return INSTANCE;
    }

    /** The installed version code of the app, 0 when it cannot be read. */
    public int getVersionCode() {
        try {
            return Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
