// Stand-in for the kluas_third library's WeChat reply handler; the account behind a sign-in is the local one its settings hold.
package apache.rio.kluas_third.wx.net;

import android.content.Context;
import android.content.SharedPreferences;

import apache.rio.kluas_third.qq.TencentHelper;
import apache.rio.kluas_third.wx.WXchatListener;
import apache.rio.kluas_third.wx.bean.WXUserInfo;

import com.blankj.utilcode.util.Utils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

public class WxMgr {

    public static void handlerResp(BaseResp resp, WXchatListener listener) {
        if (resp == null || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            listener.onFailed(new Exception(resp == null || resp.errStr == null ? "用户取消" : resp.errStr));
        } else if (resp instanceof SendAuth.Resp) {
            SharedPreferences sp = settings(Utils.getApp());
            String code = ((SendAuth.Resp) resp).code;
            if (!code.equals(sp.getString("wx_openid", null))) {
                listener.onFailed(new Exception("授权码无效"));
                return;
            }
            listener.onLoginSuccess(new WXUserInfo(code, sp.getString("wx_nickname", "微信用户"), sp.getString("wx_headimgurl", "")));
        } else if (resp instanceof PayResp) {
            listener.onSuccess(((PayResp) resp).prepayId);
        } else {
            listener.onSuccess(resp.transaction);
        }
    }

    /** Keys wx_openid, wx_nickname, wx_headimgurl; the openid is made once when none is set. */
    static String localOpenid(Context context) {
        SharedPreferences sp = settings(context);
        String openid = sp.getString("wx_openid", null);
        if (openid == null) {
            openid = "wx_" + UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("wx_openid", openid).apply();
        }
        return openid;
    }

    private static SharedPreferences settings(Context context) {
        return context.getSharedPreferences(TencentHelper.SETTINGS, Context.MODE_PRIVATE);
    }
}
