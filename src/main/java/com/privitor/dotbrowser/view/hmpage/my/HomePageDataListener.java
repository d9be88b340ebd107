/*
 * Callbacks through which HomePageDataModel reports changes to link data, cells, weather and air
 * quality. HomePageController implements them to update its cell view and its pending link data.
 */
package com.privitor.dotbrowser.view.hmpage.my;

import com.privitor.dotbrowser.view.hmpage.my.homecellview.CellItemInfo;
import com.privitor.dotbrowser.view.hmpage.my.homelinkview.LinkItemInfo;
import com.qweather.sdk.bean.air.AirNowBean;
import com.qweather.sdk.bean.weather.WeatherNowBean;

import java.util.List;

public interface HomePageDataListener {
    public void onNewLinkData(List<LinkItemInfo> newData);
    public void onAddCell(CellItemInfo newCell);
    public void onDeleteCell(CellItemInfo newCell);
    public void onRefreshCell();
    public void onRefreshWeather(WeatherNowBean.NowBaseBean weatherBean, String curAddress);
    public void onFreshCurrentAirNow(AirNowBean airNowBean);
}
