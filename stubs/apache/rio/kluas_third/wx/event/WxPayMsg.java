// Stand-in for the kluas_third library's event carrying a WeChat Pay reply.
package apache.rio.kluas_third.wx.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WxPayMsg {
    private final BaseResp resp;

    public WxPayMsg(BaseResp resp) { this.resp = resp; }

    public BaseResp getResp() { return resp; }
}
