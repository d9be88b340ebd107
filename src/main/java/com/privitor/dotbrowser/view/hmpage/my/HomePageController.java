/*
 * Builds the home page view, keeps it in step with the data model, and turns user actions into
 * events. It is a lazily created singleton whose constructor creates a HomePageDataModel,
 * registers itself as the model's listener, inflates a pager holding the cell view, and loads the
 * model's cell data. Location drives the weather: initLocation leads to getNowCityId, which asks
 * the model for weather and air quality. The listener callbacks below are where cell, weather and
 * air data reach the cell view. Actions such as editing, adding a cell, URL search, QR scan and
 * weather are posted as EvtHomePageEdit events on the default EventBus.
 */
package com.privitor.dotbrowser.view.hmpage.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.activity.H5WebActivity;
import com.privitor.dotbrowser.activity.MainActivity;
import com.privitor.dotbrowser.evt.EvtHomePageEdit;
import com.privitor.dotbrowser.utils.MyUtils;
import com.privitor.dotbrowser.view.hmpage.HomeBase;
import com.privitor.dotbrowser.view.hmpage.my.homecellview.CellItemInfo;
import com.privitor.dotbrowser.view.hmpage.my.homecellview.HomePageCellView;
import com.privitor.dotbrowser.view.hmpage.my.homelinkview.LinkItemInfo;
import com.fh.amap.api.bean.CoordinateModel;
import com.fh.amap.map.utils.FhAmapLocationManager;
import com.qweather.sdk.bean.air.AirNowBean;
import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Range;
import com.qweather.sdk.bean.geo.GeoBean;
import com.qweather.sdk.bean.weather.WeatherNowBean;
import com.qweather.sdk.view.QWeather;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomePageController implements HomePageDataListener {
    /**
     * Set by the first getInstance call and returned by every later call.
     */
    private static HomePageController mInstance = null;      // 单例
    /**
     * Must be set through setHomeBase before loadUrl gets a URL that matches none of the
     * full-screen prefixes.
     */
    private HomeBase mHomeBase;
    // 控件成员
    private Context mContext;
    private HomePageDataModel mDataModel;
    private HomePageCellView mCellView;

    /**
     * Latest link list handed over by the model; it is cleared when the page is paused.
     */
    private List<LinkItemInfo> mNewData;

    private View mHomePageView;
    private HomeViewPager mLayout;
    /**
     * True from onPause until onResume; while true, incoming link data is dropped.
     */
    private boolean mPaused;
    private boolean mEdit;

    public static HomePageController getInstance() {
        if (mInstance == null) {
            // The context is MainActivity's instance, so MainActivity must exist before the first
            // call.
            mInstance = new HomePageController(MainActivity.getInstance());
        }
        return mInstance;
    }

    private HomePageController(Context con){
        mContext = con;

        mDataModel = new HomePageDataModel(con);
        // The controller is registered as listener before the view is built.
        mDataModel.setDataListener(this);

        initHomePage();
    }

    public HomePageDataModel getDataModel() {
        return mDataModel;
    }

    public void setHomeBase(HomeBase base) {
        mHomeBase = base;
    }

    public void initHomePage() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with no parent, so callers attach it themselves through getHomePageView.
        mHomePageView = inflater.inflate(R.layout.homepage_layout, null);
        mLayout = mHomePageView.findViewById(R.id.hp_container);

        // Inflated from MainActivity rather than mContext; these are the same object when the
        // controller is created through getInstance.
        mCellView = (HomePageCellView) LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.homepage_cell, null);
        List<View> pageViews = new ArrayList<View>();
        pageViews.add(mCellView);

        // The pager adapter holds a single page, the cell view.
        HomePagerAdapter hpa = new HomePagerAdapter(pageViews);
        mLayout.setAdapter(hpa);

        // 加载单元格数据
        List<CellItemInfo> cellData = mDataModel.getCellData();
        // The controller is given to the cell view before its data is loaded.
        mCellView.setHomePageController(this);
        mCellView.loadData(cellData);

    }

    public void initLocation() {
        FhAmapLocationManager.getInstance(mContext).queryCurrentLocation(new FhAmapLocationManager.OnResultCallBack() {
            @Override
            public void onSucceed(AMapLocation aMapLocation) {
                // An error code of 0 marks a usable fix; only then are the weather lookup and
                // gatherOV run.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    getNowCityId(aMapLocation.getLongitude(), aMapLocation.getLatitude());
                    MainActivity.getInstance().gatherOV(mContext);
                }
            }

            @Override
            public void onSucceed(CoordinateModel coordinateModel) {

            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                // Code 12 shows a fixed prompt to enable location services in settings; any other
                // code shows the message from the location library.
                if (errorCode == 12) {
                    Toast mToast = Toast.makeText(mContext, "请在设置中打开定位服务开关", Toast.LENGTH_SHORT);
                    mToast.show();
                } else {
                    Toast mToast = Toast.makeText(mContext, errorInfo, Toast.LENGTH_SHORT);
                    mToast.show();
                }
            }
        });
    }

    private void getNowCityId(double longitude, double latitude){
        Lang lang = Lang.ZH_HANS;//可选参数:选择查询城市时使用的语言
        // The query is "longitude,latitude"; for example, 116.4 and 39.9 give "116.4,39.9". The
        // search range is worldwide, with up to 3 results and names in Simplified Chinese.
        QWeather.getGeoCityLookup(mContext, longitude + "," + latitude, Range.WORLD, 3, lang, new QWeather.OnResultGeoListener() {
            @Override
            public void onSuccess(GeoBean geoBean) {
                // Only the first match is used; a null or empty result list leaves the weather
                // unchanged.
                if (geoBean.getLocationBean() != null && geoBean.getLocationBean().size() != 0) {
                    //定位成功
                    GeoBean.LocationBean lBean = geoBean.getLocationBean().get(0);
                    //获取城市id
                    String id = lBean.getId();
                    // The label joins the city's adm2 level and its name with a dash, so "A" and
                    // "B" give "A-B".
                    String address = lBean.getAdm2() + "-" + lBean.getName();
                    mDataModel.getWeather(mContext, id, address);
                    mDataModel.queryAirNow(id);
                }
            }

            // Lookup errors are ignored, and no weather or air request is made.
            @Override
            public void onError(Throwable e) {
            }
        });
    }

    public View getHomePageView() {
        return mHomePageView;
    }

    public int getCurPage() {
        // Index of the pager page currently shown.
        return mLayout.getCurrentItem();
    }

    public void resumeEdit() {
        mCellView.resumeEdit();
    }

    /**
     * Swiping is disabled while editing; STATE_EDIT is posted only when entering edit mode.
     */
    public void setEdit(boolean edit) {
        mEdit = edit;
        if (mEdit) {
            mLayout.disableScroll();
            EvtHomePageEdit edtEdit = new EvtHomePageEdit();
            edtEdit.setState(EvtHomePageEdit.STATE_EDIT);
            EventBus.getDefault().post(edtEdit);
        } else {
            mLayout.enableScroll();
        }
    }

    public void addCell(String id) {
        EvtHomePageEdit edtEdit = new EvtHomePageEdit();
        // The id is stored in the model before STATE_ADD is posted.
        mDataModel.setCellIdList(id);
        edtEdit.setState(EvtHomePageEdit.STATE_ADD);
        EventBus.getDefault().post(edtEdit);
    }

    public void loadUrl(String url) {
        // Prefixes are checked in order, and the first match opens a full-screen H5WebActivity
        // with its base address, the bridge name "getUserInfoFromAndroid" and the current user id.
        // Any other URL goes to mHomeBase.
        if (url.startsWith("http://view.alpha.example")) {
            H5WebActivity.onStartFullScreen(MainActivity.getInstance(), "http://alpha.example",
                    url, "getUserInfoFromAndroid", MyUtils.getUserId());
        } else if (url.startsWith("http://view.beta.example")) {
            H5WebActivity.onStartFullScreen(MainActivity.getInstance(), "http://beta.example",
                    url, "getUserInfoFromAndroid", MyUtils.getUserId());
        } else if (url.startsWith("https://hd.gamma.example/cp")) {
            H5WebActivity.onStartFullScreen(MainActivity.getInstance(), "https://hd.gamma.example/cp",
                    url, "getUserInfoFromAndroid", MyUtils.getUserId());
        } else {
            mHomeBase.loadUrl(null, null, url);
        }
    }

    public boolean isEdit() {
        return mEdit;
    }

    @Override
    public void onNewLinkData(List<LinkItemInfo> newData) {
        mNewData = newData;
        // 暂停时丢弃新数据
        if (mPaused) {
            mNewData = null;
        }
    }

    @Override
    public void onAddCell(CellItemInfo cellitem) {
        // Model callbacks are forwarded straight to the cell view.
        mCellView.addCell(cellitem);
    }
    @Override
    public void onDeleteCell(CellItemInfo cellitem) {
        mCellView.deleteCell(cellitem);
    }
    @Override
    public void onRefreshCell() {
        // Reloads the whole cell list from the model instead of changing one cell.
        List<CellItemInfo> cellData = mDataModel.getCellData();
        mCellView.loadData(cellData);
    }
    @Override
    public void onRefreshWeather(WeatherNowBean.NowBaseBean bean, String curAddress) {
        // A null bean is skipped, so the weather already shown stays.
        if (bean != null) {
            mCellView.loadWeatherData(bean, curAddress);
        }
    }
    @Override
    public void onFreshCurrentAirNow(AirNowBean airNowBean) {
        if (airNowBean != null) {
            mCellView.loadAirNowData(airNowBean);
        }
    }

    public void notifyDataCellView() {
        // Safe to call before the cell view has been created.
        if (mCellView == null) {
            return;
        }
        mCellView.notifyDataSetInvalidated();
    }

    public void deleteCell(CellItemInfo info) {
        // Only the model is changed here; the cell view is not touched by this method.
        mDataModel.deleteCell(info);
    }

    public void switchPage() {
       int curPage = mLayout.getCurrentItem();
      // Moves to page 1 from page 0, and to page 0 from any other page, with a smooth scroll.
      int nextPage = curPage == 0 ? 1 : 0;
      mLayout.setCurrentItem(nextPage, true);
    }

    public void onResume() {
        mPaused = false;
        // Clearing the flag lets link data be kept again; the cell view then recomputes its
        // layout.
        mCellView.relayout();
    }

    public void onPause() {
        mPaused = true;
        // Pending link data is dropped so it is not applied after the pause.
        if (mNewData != null) {
            mNewData = null;
        }
    }

    public void refreshLinkView() {
        // Both refresh methods ask the model to reload all link data.
        mDataModel.refreshLinkData();
    }

    public void refreshLinkViewByUrl(String url) {
        mDataModel.refreshLinkData();
    }

    public void resumeHomeEdit() {
    }

    public void startUrlSearch() {
        // Subscribers to STATE_HOME_URL_EDIT open the URL search.
        EvtHomePageEdit edtEdit = new EvtHomePageEdit();
        edtEdit.setState(EvtHomePageEdit.STATE_HOME_URL_EDIT);
        EventBus.getDefault().post(edtEdit);
    }

    public void startQrScan() {
        // Starting a QR scan is left to whoever handles STATE_HOME_QRSCAN.
        EvtHomePageEdit edtEdit = new EvtHomePageEdit();
        edtEdit.setState(EvtHomePageEdit.STATE_HOME_QRSCAN);
        EventBus.getDefault().post(edtEdit);
    }

    public void jumpActivity() {
        EvtHomePageEdit edtEdit = new EvtHomePageEdit();
        // Tapping weather posts STATE_HOME_WEATHER, and the subscriber decides which screen to
        // open.
        edtEdit.setState(EvtHomePageEdit.STATE_HOME_WEATHER);
        EventBus.getDefault().post(edtEdit);
    }
}
