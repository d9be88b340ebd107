/*
 * Gson reply for one goods item: id, the disPrice and orgPrice strings, subTitle and goodsType. It
 * is read-only, so every value comes from parsing.
 */
package com.privitor.dotbrowser.bean.response;

/** A VIP goods item; goodsType 1 shows the VIP label. */
public class GoodsInfoCliVo {
    private long id;
    private String disPrice;
    private String orgPrice;
    private String subTitle;
    private int goodsType;

    public long getId() { return id; }
    public String getDisPrice() { return disPrice; }
    public String getOrgPrice() { return orgPrice; }
    public String getSubTitle() { return subTitle; }
    public int getGoodsType() { return goodsType; }
}
