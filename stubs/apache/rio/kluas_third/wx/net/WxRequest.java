// Stand-in for the kluas_third library's WeChat sign-in and WeChat Pay: sign-in answers with the local account, payment answers unpaid.
package apache.rio.kluas_third.wx.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import apache.rio.kluas_third.wx.WXchatListener;
import apache.rio.kluas_third.wx.bean.WxPayBean;
import apache.rio.kluas_third.wx.event.WxMsg;
import apache.rio.kluas_third.wx.event.WxPayMsg;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;

public class WxRequest {
    /** Payments never succeed here; only test code sets this. */
    public static boolean paidForTest = false;

    /** Replies as the WeChat app would: an authorisation whose code names the local account (see WxMgr). */
    public static void goLogin(Activity activity, WXchatListener listener) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = WxMgr.authorize(activity);
        resp.state = "login";
        new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new WxMsg(resp)));
    }

    public static void goPay(Activity activity, WxPayBean bean, WXchatListener listener) {
        PayResp resp = new PayResp();
        resp.prepayId = bean.getPrepayid();
        resp.errCode = paidForTest ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.errStr = paidForTest ? null : "支付未完成";
        new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new WxPayMsg(resp)));
    }
}
