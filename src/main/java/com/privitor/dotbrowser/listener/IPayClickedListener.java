/*
 * Callback that receives the GoodsInfoCliVo picked in a pay click.
 */
package com.privitor.dotbrowser.listener;

import com.privitor.dotbrowser.bean.response.GoodsInfoCliVo;

public interface IPayClickedListener {
    void onClicked(GoodsInfoCliVo goodsInfo);
}
