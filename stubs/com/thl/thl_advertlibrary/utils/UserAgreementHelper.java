// Stand-in for the ad library's consent withdrawal: forgets the accepted agreement and closes the app's screens.
package com.thl.thl_advertlibrary.utils;

import android.app.Activity;
import android.content.Context;

import com.thl.commonframe.config.Constant;
import com.thl.commonframe.config.PreferenceConfig;

public class UserAgreementHelper {
    public static void revokeUserAgreementAuthorize(Context context) {
        PreferenceConfig.setKeyValue(Constant.ACCEPT_AGREEMENT, false);
        if (context instanceof Activity) ((Activity) context).finishAffinity();
    }
}
