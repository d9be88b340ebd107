/*
 * Builds and holds the two home-page lists, links and cells, and reports changes to a
 * HomePageDataListener. The constructor loads links first. On first run they come from assets, and
 * each is saved to the link store with its favicon cached from an asset bitmap; after that they
 * come from the store. Cells load next, either from the cell table or, on first run, from the
 * MENU_INDEX group returned by the menu request. Two default-SharedPreferences flags record that
 * each first-run import finished. Cell add, delete and reorder write to CellItemEntity storage and
 * notify the listener, and weather results are forwarded the same way.
 */
package com.privitor.dotbrowser.view.hmpage.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.privitor.dotbrowser.MyApplication;
import com.privitor.dotbrowser.bean.BaseEntity;
import com.privitor.dotbrowser.bean.CellItemEntity;
import com.privitor.dotbrowser.config.MyConstant;
import com.privitor.dotbrowser.db.orm.entity.LinkItemEntity;
import com.privitor.dotbrowser.net.MethodsRequest;
import com.privitor.dotbrowser.net.WeatherApiServiceHelper;
import com.privitor.dotbrowser.net.retrofit.BaseObserver;
import com.privitor.dotbrowser.utils.StorageTools;
import com.privitor.dotbrowser.utils.Util;
import com.privitor.dotbrowser.view.hmpage.my.addhomecell.AddCellsItemInfo;
import com.privitor.dotbrowser.view.hmpage.my.addhomecell.AddGroupCells;
import com.privitor.dotbrowser.view.hmpage.my.addhomecell.NewCellListListener;
import com.privitor.dotbrowser.view.hmpage.my.api.HomePageRestLoader;
import com.privitor.dotbrowser.view.hmpage.my.homecellview.CellItemInfo;
import com.privitor.dotbrowser.view.hmpage.my.homelinkview.LinkItemInfo;
import com.privitor.dotbrowser.view.hmpage.nav.NavUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qweather.sdk.bean.air.AirNowBean;
import com.qweather.sdk.bean.base.Code;
import com.qweather.sdk.bean.weather.WeatherNowBean;
import com.qweather.sdk.view.QWeather;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据
 */
public class HomePageDataModel {

    /**
     * Name of the link file under the home data directory; joined into mLinkPath by initLinkData.
     */
    private static final String HP_LINK_FILE = "link";
    /**
     * Once true, initLinkYiDianData rebuilds mLinkList from the LinkItemEntity store and no longer
     * reads link.ini.
     */
    private static final String HP_LINK_FROM_FS = "LINK_FROM_FS"; //是否首先从本地文件里加载 如果从 assets读取后  就设置为true
    /**
     * Written true only inside getDefaultMenuList's onNext, after a MENU_INDEX group is processed.
     * If the request fails or no group matches, it stays false and the next construction requests
     * the menu again.
     */
    private static final String HP_INSERT_CELL_TO_DB = "INSERT_CELL_TO_DB"; //是否插入默认card数据到数据库
    private String mLinkPath;
    private final Context mContext;
    private HomePageRestLoader mLoader;
    /**
     * Replaced with a new list on every load rather than cleared, so a reference taken earlier
     * from getLinkData does not see a refresh.
     */
    private List<LinkItemInfo> mLinkList;
    /**
     * Created empty by initCellData and filled either right away from the store or later by the
     * menu callbacks; getCellData hands out this same list, and onRefreshCell signals that it has
     * been filled.
     */
    private List<CellItemInfo> mCellList;

    private String mCellIds;

    /**
     * Null until setDataListener is called. The constructor can start the menu request before a
     * listener exists; the callbacks still fill mCellList and only skip the notification.
     */
    HomePageDataListener mDataListener;

    /**
     * Dismissed and cleared when the request started by getMenuList completes.
     */
    private ProgressDialog progressDialog;


    /**
     * Links are loaded before cells. initCellData may start a network request whose callbacks use
     * mDataListener, so set the listener right after construction.
     */
    public HomePageDataModel(Context context) {
        mLoader = new HomePageRestLoader();
        mContext = context;

        initLinkYiDianData();
        initCellData();
    }

    /**
     * With the flag set, each stored entity is copied into a CellItemInfo in the order the store
     * returns them; an empty or null store leaves the list empty and sends no notification.
     * Calling this again replaces mCellList.
     */
    public void initCellData() {
        mCellList = new ArrayList<CellItemInfo>();
        boolean hasInserCellItemToDB = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(HP_INSERT_CELL_TO_DB, false);
        if (hasInserCellItemToDB) {
            List<CellItemEntity> cellItemList = CellItemEntity.getCellItemList();
            if (cellItemList == null || cellItemList.size() == 0) {
                return;
            } else {
                for (CellItemEntity cellItemEntity : cellItemList) {
                    CellItemInfo cellItemInfo = new CellItemInfo();
                    cellItemInfo.idStr = cellItemEntity.getIdStr();
                    cellItemInfo.title = cellItemEntity.getTitle();
                    cellItemInfo.url = cellItemEntity.getUrl();
                    cellItemInfo.iconPath = cellItemEntity.getImgUrl();
                    mCellList.add(cellItemInfo);
                }
            }
        } else {

            // First run: the method returns with mCellList still empty, and the request callbacks
            // fill it later.
            getDefaultMenuList(mContext);

        }
    }

    public void setDataListener(HomePageDataListener dataListener) {
        mDataListener = dataListener;
    }

    public List<LinkItemInfo> getLinkData() {
        return mLinkList;
    }

    /**
     * After the first load has set the flag, this rebuilds the list from the link store, not from
     * assets.
     */
    public void refreshLinkData() {
        initLinkYiDianData();
    }

    public List<CellItemInfo> getCellData() {
        return mCellList;
    }

    /**
     * Only the first group whose sign equals MENU_INDEX is used. Each item with a non-empty icon
     * is stored with addOrUpdate and appended to mCellList. An icon value that does not start with
     * http is treated as an asset path: the bitmap is loaded and cached as the favicon for the
     * item's URL. An icon starting with http is stored unchanged.
     */
    public void getDefaultMenuList(Context context) {
        if (mCellIds == null) mCellIds = "0";

        BaseObserver observer = new BaseObserver<BaseEntity<List<AddGroupCells>>>(
                context) {
            @Override
            public void onNext(BaseEntity<List<AddGroupCells>> listBaseEntity) {
                List<AddGroupCells> mInnsertCellList = listBaseEntity.getData();

                for (AddGroupCells addGroupCells : mInnsertCellList) {
                    if (addGroupCells.getGroupSign().equals(MyConstant.MENU_INDEX)) {
                        List<AddCellsItemInfo> dataLis = addGroupCells.getData();
                        for (int i = 0; i < dataLis.size(); i++) {
                            // Items that are not default come back with no fields set, so their
                            // null image URL fails the isEmpty check and they are skipped.
                            CellItemEntity cellItemEntity = getCellItemEntity(dataLis.get(i));
                            if (!ObjectUtils.isEmpty(cellItemEntity.getImgUrl())) {
                                if (!cellItemEntity.getImgUrl().startsWith("http")) {
                                    Bitmap bitmap = Util.getBitmapFromAsset(mContext, cellItemEntity.getImgUrl());

                                    CellItemEntity.updateFaviconCacheDB(mContext, cellItemEntity.getUrl(), bitmap);
                                }
                                CellItemEntity.addOrUpdate(cellItemEntity);

                                CellItemInfo cellItemInfo = new CellItemInfo();
                                cellItemInfo.idStr = cellItemEntity.getIdStr();
                                cellItemInfo.title = cellItemEntity.getTitle();
                                cellItemInfo.url = cellItemEntity.getUrl();
                                cellItemInfo.iconPath = cellItemEntity.getImgUrl();
                                mCellList.add(cellItemInfo);
                            }
                        }
                        // commit writes synchronously, so the flag is on disk before the listener
                        // is told to refresh.
                        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                                .putBoolean(HP_INSERT_CELL_TO_DB, true).commit();

                        if (mDataListener != null) {
                            mDataListener.onRefreshCell();
                        }

                        break;

                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            // On failure the cells already in the store are shown instead. With an empty store
            // nothing is added, no notification is sent, and the first-run flag stays false.
            @Override
            public void onError(Throwable e) {
                super.onError(e);

                List<CellItemEntity> cellItemList = CellItemEntity.getCellItemList();

                if (cellItemList != null && cellItemList.size() > 0) {

                    for (CellItemEntity cellItemEntity : cellItemList) {
                        CellItemInfo cellItemInfo = new CellItemInfo();
                        cellItemInfo.idStr = cellItemEntity.getIdStr();
                        cellItemInfo.title = cellItemEntity.getTitle();
                        cellItemInfo.url = cellItemEntity.getUrl();
                        cellItemInfo.iconPath = cellItemEntity.getImgUrl();
                        mCellList.add(cellItemInfo);
                    }

                    if (mDataListener != null) {
                        mDataListener.onRefreshCell();
                    }

                }

            }
        };
        MethodsRequest.getMenuList(observer);

    }


    /**
     * Sends the same request as getDefaultMenuList but only passes the MENU_INDEX group, or null,
     * to the listener. It leaves mCellList, storage and the preference flag unchanged; a failed
     * request calls onFailed.
     */
    public void getMenuList(NewCellListListener listener, Activity activity) {

        if (mCellIds == null) mCellIds = "0";

        BaseObserver observer = new BaseObserver<BaseEntity<List<AddGroupCells>>>(
                activity) {
            @Override
            public void onNext(BaseEntity<List<AddGroupCells>> listBaseEntity) {
                List<AddGroupCells> list = listBaseEntity.getData();
                // An empty response, or no or an empty MENU_INDEX group, hands null or the empty
                // group to onNewCellList, which shows the "empty" dialog.
                if (list == null || list.size() == 0) {
                    listener.onNewCellList(null);
                    return;
                }
                for (AddGroupCells addGroupCells : list) {
                    if (addGroupCells.getGroupSign().equals(MyConstant.MENU_INDEX)) {
                        listener.onNewCellList(addGroupCells);
                        return;
                    }
                }
                // No group carried the MENU_INDEX sign.
                listener.onNewCellList(null);
            }


            @Override
            public void onComplete() {
                super.onComplete();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                listener.onFailed();

            }
        };

        MethodsRequest.getMenuList(observer);
    }

    /**
     * Deletes by URL, not by id, and leaves mCellList untouched; the listener's onDeleteCell must
     * update the view.
     */
    public void deleteCell(CellItemInfo info) {

        CellItemEntity.delete(info.url);

        if (null != mDataListener) {
            mDataListener.onDeleteCell(info);
        }
    }

    /**
     * A URL already stored makes this return silently with no listener call. mCellList is not
     * changed here either.
     */
    public void addCell(CellItemInfo info) {
        if (CellItemEntity.existWithUrl(info.url)) {
            return;
        }


        CellItemEntity cellItemEntity = getCellItemEntity(info);
        CellItemEntity.addOrUpdate(cellItemEntity);

        if (null != mDataListener) {
            mDataListener.onAddCell(info);
        }
    }


    /**
     * Copies only id, title, URL and icon; the sort position stays unset until saveCellList
     * assigns it.
     */
    public CellItemEntity getCellItemEntity(CellItemInfo cellItemInfo) {

        CellItemEntity cellItemEntity = new CellItemEntity();
        cellItemEntity.setIdStr(cellItemInfo.idStr);
        cellItemEntity.setTitle(cellItemInfo.title);
        cellItemEntity.setUrl(cellItemInfo.url);
        cellItemEntity.setImgUrl(cellItemInfo.iconPath);

        return cellItemEntity;

    }

    /**
     * Only items flagged as default are copied; any other item yields an entity with every field
     * unset.
     */
    public CellItemEntity getCellItemEntity(AddCellsItemInfo addCellsItemInfo) {

        CellItemEntity cellItemEntity = new CellItemEntity();

        if (addCellsItemInfo.isDefault) {
            cellItemEntity.setIdStr(addCellsItemInfo.idStr);
            cellItemEntity.setTitle(addCellsItemInfo.menuName);
            cellItemEntity.setUrl(addCellsItemInfo.link);
            cellItemEntity.setImgUrl(addCellsItemInfo.menuIcon);

        }
        return cellItemEntity;

    }

    /***
     * 初始化cell数据, 从assets/cell.ini 读取
     */

    public List<CellItemInfo> initCellFromAssets() {
        // Returns null when cell.ini cannot be opened or parsed; the exception is only printed.
        AssetManager am = MyApplication.getAppContext().getAssets();
        List<CellItemInfo> cellList = null;
        try (InputStream is = am.open("cell.ini");
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is))) {

            String line;
            StringBuilder stringBuilder = new StringBuilder("");
            // Lines are joined without separators, so the JSON must not depend on line breaks.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }

            String json = stringBuilder.toString();
            Gson gson = new Gson();
            cellList = gson.fromJson(json, new TypeToken<List<CellItemInfo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();

        }
        return cellList;
    }

    /**
     * First run: every entry in link.ini is stored with addOrUpdate, and then the flag is set.
     * Later runs copy id, title, URL and icon from each stored LinkItemEntity into a new list.
     */
    private void initLinkYiDianData() {
        SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean linkFromFS = share.getBoolean(HP_LINK_FROM_FS, false);
        if (linkFromFS) {
            mLinkList = new ArrayList<LinkItemInfo>();
            List<LinkItemEntity> linkItemList = LinkItemEntity.getInstance().getLinkItemList();
            // A null store leaves mLinkList as a new empty list.
            if (linkItemList == null) {
                return;
            }

            for (LinkItemEntity entity : linkItemList) {
                LinkItemInfo itemInfo = new LinkItemInfo();
                itemInfo.itemId = entity.id;
                itemInfo.itemTitle = entity.title;
                itemInfo.itemUrl = entity.url;
                itemInfo.itemIcon = entity.imgUrl;
                mLinkList.add(itemInfo);
            }

        } else {
            mLinkList = initLinkFromAssets();
            for (LinkItemInfo itemInfo : mLinkList) {
                LinkItemEntity linkItemEntity = getLinkItemEntity(itemInfo);
                // Entries that carry no Base64 icon get one from the asset named by their icon
                // path, cached under their URL.
                if (TextUtils.isEmpty(linkItemEntity.imgBase64)) {
                    Bitmap bitmap = Util.getBitmapFromAsset(mContext, linkItemEntity.imgUrl);
                    LinkItemEntity.getInstance().updateFaviconCacheDB(mContext, linkItemEntity.url,bitmap);
                }
                LinkItemEntity.getInstance().addOrUpdate(linkItemEntity);
            }

            // Set only after the loop, so an exception partway through leaves the flag false and
            // the next load imports link.ini again, with addOrUpdate overwriting the earlier rows.
            share.edit().putBoolean(HP_LINK_FROM_FS, true).commit();
        }
    }

    /**
     * topDomain is derived from the URL by NavUtil, not copied from the info object.
     */
    private LinkItemEntity getLinkItemEntity(LinkItemInfo linkItemInfo) {
        LinkItemEntity linkItemEntity = new LinkItemEntity();
        linkItemEntity.id = linkItemInfo.itemId;
        linkItemEntity.title = linkItemInfo.itemTitle;
        linkItemEntity.url = linkItemInfo.itemUrl;
        linkItemEntity.imgUrl = linkItemInfo.itemIcon;
        linkItemEntity.imgBase64 = linkItemInfo.itemBASE64;
        linkItemEntity.topDomain = NavUtil.getTopDomainName(linkItemEntity.url);

        return linkItemEntity;
    }

    public List<LinkItemInfo> initLinkFromAssets() {
        // Same read-and-parse steps as initCellFromAssets, applied to link.ini; any failure yields
        // null.
        AssetManager am = MyApplication.getAppContext().getAssets();
        List<LinkItemInfo> linkList = null;
        try (InputStream is = am.open("link.ini");
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is))) {

            String line;
            StringBuilder stringBuilder = new StringBuilder("");
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }

            String json = stringBuilder.toString();
            Gson gson = new Gson();
            linkList = gson.fromJson(json, new TypeToken<List<LinkItemInfo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();

        }

        return linkList;
    }

    private void initLinkData() {
        String homeDataPath = StorageTools.getDirHomeDataPath();
        File path = new File(homeDataPath);
        if (!path.exists()) {
            path.mkdirs();
        }
        mLinkPath = homeDataPath + File.separator + HP_LINK_FILE;
        File file = new File(mLinkPath);

        String json = null;
        InputStream inputStream = null;
        try {
            SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(mContext);
            boolean linkFromFS = share.getBoolean(HP_LINK_FROM_FS, false);
            if (!linkFromFS) {
                if (file.exists()) {
                    file.delete();
                }
                inputStream = MyApplication.getAppContext().getAssets().open("link.ini");
            } else {
                inputStream = new FileInputStream(file);
            }

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            StringBuilder stringBuilder = new StringBuilder("");
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);

            }
            json = stringBuilder.toString();
            inputStream.close();
        } catch (Exception e) {
            json = null;
        }

        if (null != json && json.length() > 0) {
            Gson gson = new Gson();
            mLinkList = gson.fromJson(json, new TypeToken<List<LinkItemInfo>>() {
            }.getType());

            decodeLinkIconBitmap(mLinkList);
        }

        mLoader.loadLinkData(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<LinkItemInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<LinkItemInfo> linkItemInfos) {
                checkNewLinkData(linkItemInfos);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    private void checkNewLinkData(List<LinkItemInfo> mlinkList) {
        if (mlinkList == null) {
            new AsyncTask<List<LinkItemInfo>, Integer, List<LinkItemInfo>>() {

                @Override
                protected List<LinkItemInfo> doInBackground(List<LinkItemInfo>... lists) {

                    saveLinkData(mlinkList);

                    decodeLinkIconBitmap(mlinkList);
                    return mlinkList;
                }

                @Override
                protected void onPostExecute(List<LinkItemInfo> list) {
                    mDataListener.onNewLinkData(list);
                }
            }.execute(mlinkList);
        }
    }

    private void saveLinkData(List<LinkItemInfo> mlinkList) {
    }


    public void decodeLinkIconBitmap(List<LinkItemInfo> list) {

    }


    public void setCellIdList(String mCellIds) {
        this.mCellIds = mCellIds;
    }

    /**
     * The listener gets the current-conditions part only when both the response and its now block
     * are present and the code equals OK, ignoring case. cityName is passed through unchanged for
     * display, and errors are dropped.
     */
    public void getWeather(final Context context, final String city, final String cityName) {
        WeatherApiServiceHelper.getInstance().getWeatherNow(context, city, new QWeather.OnResultWeatherNowListener() {

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onSuccess(WeatherNowBean weatherBean) {
                if (weatherBean != null && weatherBean.getNow() != null) {
                    if (Code.OK.getCode().equalsIgnoreCase(weatherBean.getCode())) {
                        WeatherNowBean.NowBaseBean now = weatherBean.getNow();

                        if (mDataListener != null) {
                            mDataListener.onRefreshWeather(now, cityName);
                        }

                    }
                }

            }
        });

    }

    /**
     * The air-quality bean is forwarded as received, with no code check; errors are dropped.
     */
    public void queryAirNow(String location) {
        WeatherApiServiceHelper.getInstance().getAirNow(mContext, location, new QWeather.OnResultAirNowListener() {
            @Override
            public void onSuccess(AirNowBean airNowBean) {

                if (mDataListener != null) {
                    mDataListener.onFreshCurrentAirNow(airNowBean);
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * Rewrites the whole table. Every stored row is deleted, then each list item is saved with a
     * 1-based sort, so a list A, B, C gets sorts 1, 2, 3, and an empty list clears the table.
     * mCellList is not changed.
     */
    public void saveCellList(List<CellItemInfo> cellList) {
        List<CellItemEntity> old = CellItemEntity.getCellItemList();
        for (CellItemEntity e : old) e.delete();
        for (int i = 0; i < cellList.size(); i++) {
            CellItemEntity e = getCellItemEntity(cellList.get(i));
            e.setSort(i + 1);
            e.save();
        }
    }
}
