// Stand-in for the kluas_third library's QQ (Tencent) callback.
package apache.rio.kluas_third.qq;

import apache.rio.kluas_third.qq.bean.QQUserInfo;

public abstract class TencentListener {
    public abstract void onFailed(Exception e);

    public void onLoginSuccess(QQUserInfo user, String openId) {
    }

    public void onSuccess(String msg) {
    }
}
