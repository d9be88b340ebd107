// Stand-in for the kluas_third library's WeChat reply handler; a sign-in code stands for the local account the settings hold.
package apache.rio.kluas_third.wx.net;

import android.content.Context;
import android.content.SharedPreferences;

import apache.rio.kluas_third.qq.TencentHelper;
import apache.rio.kluas_third.wx.WXchatListener;
import apache.rio.kluas_third.wx.bean.WXUserInfo;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WxMgr {
    private static final Map<String, WXUserInfo> codes = new ConcurrentHashMap<>();

    public static void handlerResp(BaseResp resp, WXchatListener listener) {
        if (resp == null || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            listener.onFailed(new Exception(resp == null || resp.errStr == null ? "用户取消" : resp.errStr));
        } else if (resp instanceof SendAuth.Resp) {
            WXUserInfo user = codes.remove(((SendAuth.Resp) resp).code);
            if (user == null) listener.onFailed(new Exception("授权码无效"));
            else listener.onLoginSuccess(user);
        } else if (resp instanceof PayResp) {
            listener.onSuccess(((PayResp) resp).prepayId);
        } else {
            listener.onSuccess(resp.transaction);
        }
    }

    /** A one-time code for the local account (settings keys wx_openid, wx_nickname, wx_headimgurl; the openid is made once). */
    static String authorize(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TencentHelper.SETTINGS, Context.MODE_PRIVATE);
        String openid = sp.getString("wx_openid", null);
        if (openid == null) {
            openid = "wx_" + UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("wx_openid", openid).apply();
        }
        String code = UUID.randomUUID().toString();
        codes.put(code, new WXUserInfo(openid, sp.getString("wx_nickname", "微信用户"), sp.getString("wx_headimgurl", "")));
        return code;
    }
}
