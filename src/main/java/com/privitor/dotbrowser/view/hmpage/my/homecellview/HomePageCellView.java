/*
 * Hosts the home page's cell grid, drag overlay and weather header, and forwards their events to a
 * HomePageController. After inflation it looks up the child views, wires click handlers, and links
 * the cell layer and drag layer through one shared DragController. loadData installs the adapter
 * that addCell, deleteCell, onCellTouch and resumeEdit read. setHomePageController supplies the
 * controller that the click handlers and cell callbacks call.
 */
package com.privitor.dotbrowser.view.hmpage.my.homecellview;

import android.Manifest;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.feichongtech.permissions.manager.PermissionsManager;

import com.blankj.utilcode.util.ObjectUtils;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.view.hmpage.my.HomePageController;
import com.qweather.sdk.bean.air.AirNowBean;
import com.qweather.sdk.bean.weather.WeatherNowBean;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class HomePageCellView extends LinearLayout implements CellTouchListener, CellEditListener {

    private CellLayer mCellLayer;        //  Cell图层
    private DragLayer mDragLayer;        //  拖动图层
    private DragController mDragController;

    private LinearLayout headerView;

    private RelativeLayout mCellUrlEdit;

    private TextView tv_city;
    private TextView tv_temp;
    private TextView tv_weather;
    private TextView tv_quality;
    private RelativeLayout rl_weather;

    private ImageView mQrScan;

    HomePageController mHomePageController;

    public HomePageCellView(Context context) {
        this(context, null);
    }

    public HomePageCellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageCellView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs here because the child views only exist once inflation has finished.
        initCellView();
    }

    /**
     * The adapter is used without a null check, so loadData must have run first. The same holds
     * for deleteCell.
     */
    public void addCell(CellItemInfo itemInfo){

        CellAdapter adapter = mCellLayer.getAdapter();
        adapter.addCell(itemInfo);

    }

    public void deleteCell(CellItemInfo itemInfo) {

        CellAdapter adapter = mCellLayer.getAdapter();
        adapter.deleteCell(itemInfo);

    }

    public void notifyDataSetInvalidated(){
        CellAdapter adapter = mCellLayer.getAdapter();
        // Unlike addCell and deleteCell, this does nothing before loadData.
        if (adapter != null){
            adapter.notifyDataSetInvalidated();
        }
    }

    private void initCellView() {
        headerView = findViewById(R.id.rl_menu);
        mCellUrlEdit = findViewById(R.id.cell_url_edit);
        tv_temp = findViewById(R.id.tv_temp);
        tv_city = findViewById(R.id.tv_city);
        tv_weather = findViewById(R.id.tv_weather);
        tv_quality = findViewById(R.id.tv_quality);
        rl_weather = findViewById(R.id.rl_weather);
        mCellUrlEdit.setOnClickListener(view -> {
            // Clicks that come before setHomePageController are ignored.
            if (mHomePageController != null){
                mHomePageController.startUrlSearch();
            }
        });
        mQrScan = findViewById(R.id.qr_scan);
        mQrScan.setOnClickListener(view -> {
            String[] data = {
                    Manifest.permission.CAMERA
            };
            // Asks for camera permission with an explanatory message. The scan starts only when
            // the callback reports it granted and a controller is set.
            PermissionsManager.INSTANCE.init()
                    .setPermissionsSdList(true)
                    .setPermissionsData("相机权限：用于访问本机相机进行扫码。\n存储权限：用于本机访问和存储照片文件进行扫描。\n", Arrays.asList(data))
                    .request(getContext(), new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean aBoolean) {
                            if ( aBoolean && mHomePageController != null){
                                mHomePageController.startQrScan();
                            }
                            // Returning null satisfies the Kotlin Unit return type from Java.
                            return null;
                        }
                    });

        });
        // One controller is given to both layers and holds references back to each, linking the
        // grid to the overlay.
        mDragController = new DragController();

        mCellLayer = findViewById(R.id.cell_layer);
        mCellLayer.setDragController(mDragController);
        mCellLayer.setCellEditListener(this);
        mCellLayer.setCellTouchListener(this);

        mDragLayer = findViewById(R.id.drag_layer);
        mDragLayer.setDragController(mDragController);
        mDragController.setDragLayer(mDragLayer);
        mDragController.setCellLayer(mCellLayer);

        rl_weather.setOnClickListener(v -> {
            if (mHomePageController != null){
               mHomePageController.jumpActivity();
            }
        });

    }

    public void loadData(List<CellItemInfo> cellItems){
        // Each call builds a new adapter over the given list and the cell layer.
        CellAdapter adapter = new CellAdapter(getContext(), cellItems, mCellLayer);
        mCellLayer.setAdapter(adapter);
    }

    public void setHomePageController(HomePageController mController){
        this.mHomePageController = mController;
    }

    @Override
    public void onCellEdit(boolean b) {
        // Unlike the click handlers, the cell callbacks call the controller without a null check,
        // so setHomePageController must come first.
        mHomePageController.setEdit(b);
    }

    @Override
    public void onCellTouch(int position) {
        CellAdapter adapter = mCellLayer.getAdapter();
        // Position -1 is the add entry: the controller receives the adapter's current cell id list
        // instead of a URL.
        if (position == -1){  //  添加地址
            String idLists= adapter.getCellIdsList();

            mHomePageController.addCell(idLists);
            return;
        }

        CellItemInfo item = adapter.getCellItem(position);
        if (item == null){
            return;
        }
        String url = item.url;
        if (ObjectUtils.isEmpty(url)){   //  空url的cell不做任何处理
            return;
        }
        if (!checkScheme(item.url)){
            url = "https://"+url;
        }

        mHomePageController.loadUrl(url);

    }

    boolean checkScheme(String tempUrl){
        int i = tempUrl.indexOf("://");
        return i > 2 && i < 7;
    }

    @Override
    public void onCellDelete(CellItemInfo itemInfo) {
        mHomePageController.deleteCell(itemInfo);
    }

    public void resumeEdit(){
        // Edit mode ends before the adapter's current order is read and saved through the
        // controller's data model.
        mCellLayer.resumeEdit();
        CellAdapter adapter = mCellLayer.getAdapter();
        mHomePageController.getDataModel().saveCellList(adapter.saveCellListOrder());
    }

    public void relayout(){
        mCellLayer.requestLayout();
    }

    public void loadAirNowData(AirNowBean mAirData) {
        // Null data or a missing now block leaves the previous text.
        if (mAirData != null){
            AirNowBean.NowBean now = mAirData.getNow();
            if (now == null){
                return;
            }
            // Prefixes the air-quality category with the label for air.
            tv_quality.setText("空气"+now.getCategory());
        }
    }

    public void loadWeatherData(WeatherNowBean.NowBaseBean mWeatherData, String cityName) {
        // Null data leaves all three fields unchanged, including the city.
        if (mWeatherData != null){
            tv_weather.setText(mWeatherData.getText());
            tv_temp.setText(mWeatherData.getTemp());
            tv_city.setText(cityName);
        }
    }
}
