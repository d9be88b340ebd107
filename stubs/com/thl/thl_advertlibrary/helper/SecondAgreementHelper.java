// Stand-in for the ad library's "agreement rejected" step: the agreement is asked for again.
package com.thl.thl_advertlibrary.helper;

import android.app.Activity;

public class SecondAgreementHelper {
    public interface ShowAgreementCallBack {
        void showAgreement();
    }

    public static void onUserRejectAgreement(Activity activity, ShowAgreementCallBack callBack) {
        callBack.showAgreement();
    }
}
