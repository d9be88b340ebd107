// Stand-in for the kluas_third library's WeChat Pay request.
package apache.rio.kluas_third.wx.bean;

import com.google.gson.Gson;

public class WxPayBean {
    private String appid, noncestr, packageValue, partnerid, sign, timestamp, prepayid;

    public void setAppid(String appid) { this.appid = appid; }
    public void setNoncestr(String noncestr) { this.noncestr = noncestr; }
    public void setPackage(String packageValue) { this.packageValue = packageValue; }
    public void setPartnerid(String partnerid) { this.partnerid = partnerid; }
    public void setSign(String sign) { this.sign = sign; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public void setPrepayid(String prepayid) { this.prepayid = prepayid; }
    public String getPrepayid() { return prepayid; }

    @Override
    public String toString() { return new Gson().toJson(this); }
}
