// Stand-in for the kluas_third library's event carrying a WeChat sign-in reply.
package apache.rio.kluas_third.wx.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WxMsg {
    private final BaseResp resp;

    public WxMsg(BaseResp resp) { this.resp = resp; }

    public BaseResp getResp() { return resp; }
}
