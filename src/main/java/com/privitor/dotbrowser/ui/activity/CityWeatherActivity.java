/*
 * Shows a weather screen for the device's current position. initData puts up a loading dialog,
 * builds the hourly and daily lists over the shared hourList and dayList, and asks for location
 * permission. A grant leads to a location query, and its coordinates are turned into a city id by
 * a geo lookup. That id starts five independent requests: hourly, daily, current conditions, air
 * quality and daily indices. Each callback fills its own group of bound views only when the
 * response code equals Code.OK, and since the responses may arrive in any order, none reads
 * another's result.
 */
package com.privitor.dotbrowser.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.adapter.DailyAdapter;
import com.privitor.dotbrowser.adapter.HourlyAdapter;
import com.privitor.dotbrowser.custom.RoundProgressBar;
import com.privitor.dotbrowser.custom.WhiteWindmills;
import com.privitor.dotbrowser.dialog.LoadNetDialog;
import com.privitor.dotbrowser.net.WeatherApiServiceHelper;
import com.privitor.dotbrowser.utils.DateUtils;
import com.privitor.dotbrowser.utils.RecyclerViewAnimation;
import com.fh.amap.api.bean.CoordinateModel;
import com.fh.amap.map.utils.FhAmapLocationManager;
import com.qweather.sdk.bean.IndicesBean;
import com.qweather.sdk.bean.air.AirNowBean;
import com.qweather.sdk.bean.base.Code;
import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Range;
import com.qweather.sdk.bean.geo.GeoBean;
import com.qweather.sdk.bean.weather.WeatherDailyBean;
import com.qweather.sdk.bean.weather.WeatherHourlyBean;
import com.qweather.sdk.bean.weather.WeatherNowBean;
import com.qweather.sdk.view.QWeather;
import com.thl.framework.statusbar.StatusBarTransluteUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：天气
 */
public class CityWeatherActivity extends MyBaseAppActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    //顶部实况信息
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_temp_height)
    TextView tvTempHeight;
    @BindView(R.id.tv_temp_low)
    TextView tvTempLow;
    @BindView(R.id.tv_old_time)
    TextView tvOldTime;
    //空气质量
    @BindView(R.id.tv_air_info)
    TextView tvAirInfo;
    @BindView(R.id.rpb_aqi)
    RoundProgressBar rpbAqi;
    @BindView(R.id.tv_pm10)
    TextView tvPm10;
    @BindView(R.id.tv_pm25)
    TextView tvPm25;
    @BindView(R.id.tv_no2)
    TextView tvNo2;
    @BindView(R.id.tv_so2)
    TextView tvSo2;
    @BindView(R.id.tv_o3)
    TextView tvO3;
    @BindView(R.id.tv_co)
    TextView tvCo;
    //风向风力
    @BindView(R.id.ww_big)
    WhiteWindmills wwBig;
    @BindView(R.id.ww_small)
    WhiteWindmills wwSmall;
    @BindView(R.id.tv_wind_direction)
    TextView tvWindDirection;
    @BindView(R.id.tv_wind_power)
    TextView tvWindPower;

    @BindView(R.id.tv_uv)
    TextView tvUv;

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rv_hourly)
    RecyclerView rvHourly;

    /**
     * Both adapters are created in initList. The hourly one keeps using hourList because that list
     * is refilled in place; dayList is instead replaced by the response's list and passed to the
     * daily adapter through replaceData.
     */
    DailyAdapter mAdapterDailyV7;
    HourlyAdapter mAdapterHourlyV7;
    List<WeatherHourlyBean.HourlyBean> hourList = new ArrayList<>();
    List<WeatherDailyBean.DailyBean> dayList = new ArrayList<>();
    /**
     * Holds the most recent LoadNetDialog from showloadingDialog. It can be dismissed more than
     * once, because the hourly and daily callbacks each dismiss it.
     */
    ProgressDialog progressDialog;

    @Override
    public int thisLayoutResourceId() {
        return R.layout.activity_city_weather;
    }

    @Override
    public void initializeView() {
        super.initializeView();
        // Makes the status bar transparent and asks for non-black status bar text.
        StatusBarTransluteUtils.newInstance(this).setStatusBarTransparent().setTextBlack(false);
        // Records an analytics event each time the screen is set up.
        MobclickAgent.onEvent(this, "tianqi");
    }

    @Override
    public void initData() {
        super.initData();
        // The dialog goes up before any request, and it is only dismissed by the permission-denied
        // and location-off or location-failed paths or by the first hourly or daily response.
        showloadingDialog();
        // The toolbar's navigation icon simply closes the activity.
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });
        //获得当前位置
        initList();
        // initList has to come first, because the permission request leads asynchronously to
        // callbacks that use mAdapterHourlyV7 and mAdapterDailyV7, and those adapters would still
        // be null otherwise.
        initPermission();
    }

    /**
     * Reached only from the permission grant. A location result is forwarded to getNowCityId only
     * when it is non-null and its error code is 0.
     */
    private void initLocation() {
        if (isOpenLocationServiceEnable()) {
            // Nothing is fetched unless the GPS or network provider is on; otherwise the city
            // label becomes an enabled prompt and the loading dialog is dismissed.
            FhAmapLocationManager.getInstance(this).queryCurrentLocation(new FhAmapLocationManager.OnResultCallBack() {
                @Override
                public void onSucceed(AMapLocation location) {
                    // A null location or a non-zero error code is dropped without a message. The
                    // loading dialog then stays up until the user cancels it, which is possible
                    // because it is cancelable.
                    if (location != null && location.getErrorCode() == 0) {
                        getNowCityId(location.getLongitude(), location.getLatitude());
                    }
                }

                // The CoordinateModel overload does nothing; only AMapLocation results drive the
                // lookup.
                @Override
                public void onSucceed(CoordinateModel model) {
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    dismissProgressDialog();
                    // Error code 12 gets a fixed prompt pointing to the location switch in
                    // settings. Any other code shows errorMsg exactly as received.
                    if (errorCode == 12) {
                        Toast.makeText(CityWeatherActivity.this, "请在设置中打开定位服务开关", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CityWeatherActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            dismissProgressDialog();
            // The city label is turned into a button that opens the system location source
            // settings screen.
            tvCity.setEnabled(true);
            ToastUtils.showShort("你好像忘记打开定位功能了");
            tvCity.setText("打开定位");
            tvCity.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        }
    }

    /**
     * Requests the LOCATION permission group through PermissionUtils, and only onGranted continues
     * to initLocation. The rationale callback never calls shouldRequest, so on that path the flow
     * ends there with a toast and the dialog dismissed.
     */
    private void initPermission() {
        PermissionUtils.permission("LOCATION")
                .rationale((activity, shouldRequest) -> {
                    ToastUtils.showShort("定位失败，请开启权限");
                    dismissProgressDialog();
                }).callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        initLocation();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        // The dismissal and toast happen only when permissionsDenied is non-empty;
                        // a denial callback with an empty list leaves the dialog showing.
                        if (permissionsDenied.size() > 0) {
                            dismissProgressDialog();
                            ToastUtils.showShort("定位失败，请开启权限");
                        }
                    }
                }).request();
    }

    /**
     * Sends the fix as a "longitude,latitude" string, for example "116.41,39.92", asking for world
     * range, at most 3 matches and simplified Chinese names. Only the first match is used.
     */
    private void getNowCityId(double longitude, double latitude) {
        QWeather.getGeoCityLookup(CityWeatherActivity.this, longitude + "," + latitude, Range.WORLD, 3, Lang.ZH_HANS, new QWeather.OnResultGeoListener() {
            @Override
            public void onError(Throwable throwable) {
                // Failures are only logged, and only while the activity is alive. The dialog is
                // not dismissed on this path.
                if (!isFinishing() && !isDestroyed()) {
                    LogUtils.eTag("@@@", "定位失败，当前城市:");
                }
            }

            @Override
            public void onSuccess(GeoBean geoBean) {
                // A null response, or a null or empty match list, stops here, so none of the
                // weather requests are made.
                if (geoBean == null || geoBean.getLocationBean() == null || geoBean.getLocationBean().size() == 0) {
                    return;
                }
                GeoBean.LocationBean locationBean = geoBean.getLocationBean().get(0);
                if (locationBean == null) {
                    return;
                }
                String id = locationBean.getId();
                // The label joins adm2 and name with a dash, so adm2 "A" and name "B" give "A-B".
                String cityName = locationBean.getAdm2() + "-" + locationBean.getName();
                // The five requests are sent back to back with the same id and are not chained.
                // Each one updates only its own views.
                query24HourlyWeather(id);
                queryWeather15D(id);
                getWeatherNow(id);
                queryAirNow(id);
                get1DIndices(id);
                tvCity.setText(cityName);
            }
        });
    }

    /**
     * Fetches one day of indices. Each entry is written as name, full-width colon and text,
     * followed by two newlines, so two entries give "n1：t1\n\nn2：t2\n\n" in tvUv. Errors are
     * ignored.
     */
    private void get1DIndices(String id) {
        WeatherApiServiceHelper.getInstance().getIndices1D(this, id, new QWeather.OnResultIndicesListener() {
            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onSuccess(IndicesBean indicesBean) {
                if (Code.OK.getCode().equalsIgnoreCase(indicesBean.getCode())) {
                    List<IndicesBean.DailyBean> indicesBeans = indicesBean.getDailyList();
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < indicesBeans.size(); i++) {
                        IndicesBean.DailyBean indicesBean1 = indicesBeans.get(i);
                        stringBuilder.append(indicesBean1.getName() + "：" + indicesBean1.getText() + "\n\n");
                    }
                    tvUv.setText(stringBuilder);
                }
            }
        });
    }

    /**
     * On an OK code, dismisses the dialog, reveals the scroll view, hands the day list to the
     * adapter and plays the layout animation. It then shows today's high and low taken from the
     * first day.
     */
    private void queryWeather15D(String id) {
        WeatherApiServiceHelper.getInstance().getWeather7Day(mContext, id, new QWeather.OnResultWeatherDailyListener() {
            @Override
            public void onSuccess(WeatherDailyBean weatherBean) {
                LogUtils.dTag("@@@", "获取15日天气成功");
                if (Code.OK.getCode().equalsIgnoreCase(weatherBean.getCode())) {
                    dismissProgressDialog();
                    if (scrollView != null) {
                        scrollView.setVisibility(View.VISIBLE);
                    }
                    dayList.clear();
                    // From here on, dayList refers to the response's own list rather than the list
                    // the adapter was built with, so replaceData is what updates the adapter.
                    dayList = weatherBean.getDaily();
                    mAdapterDailyV7.replaceData(dayList);
                    RecyclerViewAnimation.runLayoutAnimation(rv);
                    // A null or empty list stops before index 0 is read. A first day with max 30
                    // and min 20 shows "30℃" and " / 20℃".
                    if (ObjectUtils.isEmpty(dayList)) return;
                    WeatherDailyBean.DailyBean dailyBean = dayList.get(0);
                    tvTempHeight.setText(dailyBean.getTempMax() + "℃");
                    tvTempLow.setText(" / " + dailyBean.getTempMin() + "℃");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.eTag("@@@", "获取15日天气失败。" + "error:" + throwable.getMessage());
            }
        });
    }

    private void query24HourlyWeather(String id) {
        WeatherApiServiceHelper.getInstance().getWeather24Hourly(mContext, id, new QWeather.OnResultWeatherHourlyListener() {
            @Override
            public void onError(Throwable e) {
                LogUtils.eTag("@@@", "获取24小时天气失败。" + "error:" + e.getMessage());
            }

            @Override
            public void onSuccess(WeatherHourlyBean weatherHourlyBean) {
                // Any non-null response, even one with a non-OK code, dismisses the dialog and
                // reveals the scroll view. The daily callback does this only for OK codes.
                if (weatherHourlyBean == null) {
                    return;
                }
                dismissProgressDialog();
                if (scrollView != null) {
                    scrollView.setVisibility(View.VISIBLE);
                }
                if (Code.OK.getCode().equalsIgnoreCase(weatherHourlyBean.getCode())) {
                    List<WeatherHourlyBean.HourlyBean> hourlyBeanList = weatherHourlyBean.getHourly();
                    if (hourlyBeanList == null) {
                        return;
                    }
                    // The list is refilled in place because the hourly adapter was built on this
                    // same object; notifyDataSetChanged then redraws every row.
                    hourList.clear();
                    hourList.addAll(hourlyBeanList);
                    mAdapterHourlyV7.notifyDataSetChanged();
                    RecyclerViewAnimation.runLayoutAnimationRight(rvHourly);
                }
            }
        });
    }

    /**
     * The hourly list scrolls horizontally and the daily list vertically. Both register
     * child-click listeners that do nothing.
     */
    private void initList() {
        //24小时
        mAdapterHourlyV7 = new HourlyAdapter(R.layout.item_weather_hourly_list, hourList);
        LinearLayoutManager hourlyManager = new LinearLayoutManager(this);
        hourlyManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHourly.setLayoutManager(hourlyManager);
        rvHourly.setAdapter(mAdapterHourlyV7);
        mAdapterHourlyV7.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        //7天天气
        mAdapterDailyV7 = new DailyAdapter(R.layout.item_weather_forecast_list, dayList);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdapterDailyV7);
        mAdapterDailyV7.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    /**
     * Returns true when either the GPS or the network provider is enabled; no other provider is
     * checked.
     */
    private boolean isOpenLocationServiceEnable() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /**
     * On an OK code with a non-null now block, fills the condition text, temperature, update time
     * and wind labels, then starts both windmill views rotating. Errors are ignored.
     */
    private void getWeatherNow(String id) {
        WeatherApiServiceHelper.getInstance().getWeatherNow(this, id, new QWeather.OnResultWeatherNowListener() {
            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onSuccess(WeatherNowBean weatherNowBean) {
                if (weatherNowBean == null || weatherNowBean.getNow() == null) {
                    return;
                }
                if (Code.OK.getCode().equalsIgnoreCase(weatherNowBean.getCode())) {
                    WeatherNowBean.NowBaseBean weather = weatherNowBean.getNow();
                    if (weather == null) {
                        return;
                    }
                    tvInfo.setText(weather.getText());
                    tvTemperature.setText(weather.getTemp());
                    // The time shown is the device clock read by DateUtils.getCurHourMin when the
                    // response arrives, not a field of the response.
                    tvOldTime.setText("最近更新时间：" + DateUtils.getCurHourMin());
                    tvWindDirection.setText("风向     " + weather.getWindDir());
                    tvWindPower.setText("风力     " + weather.getWindScale());
                    wwBig.startRotate();
                    wwSmall.startRotate();
                }
            }
        });
    }

    /**
     * Each call creates a new dialog and overwrites the field. Back and outside touches cancel it,
     * which is the only way out when no callback dismisses it.
     */
    private void showloadingDialog() {
        progressDialog = new LoadNetDialog(this, R.style.dialog);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Any Exception thrown by dismiss is swallowed, so a dismissal from a late callback does
        // not propagate an error.
        try {
            if (null != progressDialog) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * On an OK code with a non-null now block, draws the AQI ring on a 0 to 300 scale and fills
     * the six pollutant labels. Errors are ignored.
     */
    public void queryAirNow(String id) {
        WeatherApiServiceHelper.getInstance().getAirNow(mContext, id, new QWeather.OnResultAirNowListener() {
            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onSuccess(AirNowBean airNowBean) {
                if (airNowBean == null) {
                    return;
                }
                AirNowBean.NowBean weather = airNowBean.getNow();
                if (weather == null) {
                    return;
                }
                if (Code.OK.getCode().equalsIgnoreCase(airNowBean.getCode())) {
                    rpbAqi.setMaxProgress(300);
                    rpbAqi.setMinText("0");
                    rpbAqi.setMinTextSize(32);
                    rpbAqi.setMaxText("300");
                    rpbAqi.setMaxTextSize(32);
                    // The AQI string is parsed as a float and used as progress against the max of
                    // 300; for example, "75" gives progress 75.0 of 300.
                    rpbAqi.setProgress(Float.valueOf(weather.getAqi()));
                    rpbAqi.setArcBgColor(getResources().getColor(R.color.arc_bg_color));
                    rpbAqi.setProgressColor(getResources().getColor(R.color.arc_progress_color));
                    String category = weather.getCategory();
                    // The category is written to both the ring and tvAirInfo only when it is
                    // non-empty; otherwise their earlier text remains.
                    if (ObjectUtils.isNotEmpty(category)) {
                        rpbAqi.setFirstText(category);
                        tvAirInfo.setText("空气" + category);
                    }
                    rpbAqi.setFirstTextSize(44);
                    rpbAqi.setSecondText(weather.getAqi());
                    rpbAqi.setSecondTextSize(64);
                    rpbAqi.setMinText("0");
                    rpbAqi.setMinTextColor(getResources().getColor(R.color.arc_progress_color));
                    // Pollutant values are shown as the strings received, with no units added.
                    tvPm10.setText(weather.getPm10());
                    tvPm25.setText(weather.getPm2p5());
                    tvNo2.setText(weather.getNo2());
                    tvSo2.setText(weather.getSo2());
                    tvO3.setText(weather.getO3());
                    tvCo.setText(weather.getCo());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location manager obtained from getInstance when the screen goes away.
        FhAmapLocationManager.getInstance(this).destory();
    }
}
