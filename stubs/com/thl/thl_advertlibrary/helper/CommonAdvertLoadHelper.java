// Stand-in for the ad library's advert loader: no advert is shown, the caller goes on as skipped.
package com.thl.thl_advertlibrary.helper;

import android.app.Activity;

public class CommonAdvertLoadHelper {
    public static void shoNewExpressAdv(Activity activity, NewTTExpressAdvHelper.TTExpressAdvListener listener, String location) {
        if (listener != null) listener.onSkip();
    }
}
