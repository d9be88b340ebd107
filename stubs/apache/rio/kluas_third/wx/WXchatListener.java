// Stand-in for the kluas_third library's WeChat callback.
package apache.rio.kluas_third.wx;

import apache.rio.kluas_third.wx.bean.WXUserInfo;

public abstract class WXchatListener {
    public abstract void onFailed(Exception e);

    public void onLoginSuccess(WXUserInfo user) {
    }

    /** Share or payment done; the transaction (prepay id for a payment). */
    public void onSuccess(String transaction) {
    }
}
