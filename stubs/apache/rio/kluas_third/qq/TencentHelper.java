// Stand-in for the kluas_third library's QQ sign-in and share: signs in with the local account its settings hold.
package apache.rio.kluas_third.qq;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import apache.rio.kluas_third.qq.bean.QQUserInfo;

import java.util.UUID;

public class TencentHelper {
    /** Settings of the stand-in: keys qq_openid, qq_nickname, qq_figureurl. */
    public static final String SETTINGS = "kluas_third";

    /** Answers, as the QQ app would, with the local QQ account (made once when the settings hold none). */
    public static void toTencentlogin(Activity activity, TencentListener listener) {
        SharedPreferences sp = activity.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        String openId = sp.getString("qq_openid", null);
        if (openId == null) {
            openId = "qq_" + UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("qq_openid", openId).apply();
        }
        QQUserInfo user = new QQUserInfo(sp.getString("qq_nickname", "QQ用户"), sp.getString("qq_figureurl", ""));
        String id = openId;
        new Handler(Looper.getMainLooper()).post(() -> listener.onLoginSuccess(user, id));
    }

    public static boolean isAppInstalled(Context context, String pkgName) {
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** No QQ share service here: reports the failure. */
    public static void toTencentShare(Activity activity, TencentListener listener, Bundle params) {
        listener.onFailed(new Exception("QQ分享不可用"));
    }
}
