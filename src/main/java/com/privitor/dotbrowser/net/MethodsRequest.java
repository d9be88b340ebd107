/*
 * Wraps each server call as a static method that builds a request body, gets the APIFunctions
 * interface from a Retrofit factory, runs the call on the RxJava io scheduler and delivers the
 * result to the caller's observer on the Android main thread. Business calls go through
 * RetrofitFactory_Buss with a body from getContentRequestBean or getContentUserRequestBean. Those
 * helpers write device info into the bean and, for user requests, a user id. In non-debug builds
 * they replace the payload with an encrypted string plus the package name. Star and weather calls
 * use their own factories and pass plain arguments with none of that wrapping.
 */
package com.privitor.dotbrowser.net;

import com.blankj.utilcode.util.LogUtils;
import com.privitor.dotbrowser.MyApplication;
import com.privitor.dotbrowser.bean.AreaWeatherBean;
import com.privitor.dotbrowser.bean.BaseEntity;
import com.privitor.dotbrowser.bean.BrowserListBean;
import com.privitor.dotbrowser.bean.WeatherDayBean;
import com.privitor.dotbrowser.bean.WeatherHourBean;
import com.privitor.dotbrowser.bean.request.AlmanacRequestBean;
import com.privitor.dotbrowser.bean.request.BaseRequestBean;
import com.privitor.dotbrowser.bean.request.CancelAccountRequestBean;
import com.privitor.dotbrowser.bean.request.ContentRequestBean;
import com.privitor.dotbrowser.bean.request.HelpRequestBean;
import com.privitor.dotbrowser.bean.request.LoginRequestBean;
import com.privitor.dotbrowser.bean.request.PackageUpdateRequestBean;
import com.privitor.dotbrowser.bean.request.PayRequestBean;
import com.privitor.dotbrowser.bean.request.SuggestRequestBean;
import com.privitor.dotbrowser.bean.request.UserRequestBean;
import com.privitor.dotbrowser.bean.request.WeatherRequestBean;
import com.privitor.dotbrowser.bean.response.AlmanacVo;
import com.privitor.dotbrowser.bean.response.ConfigCsdSerVo;
import com.privitor.dotbrowser.bean.response.ConfigPackageUpdateVo;
import com.privitor.dotbrowser.bean.response.ConfigShareVo;
import com.privitor.dotbrowser.bean.response.GoodsInfoCliVo;
import com.privitor.dotbrowser.bean.response.HelpVo;
import com.privitor.dotbrowser.bean.response.OrderVo;
import com.privitor.dotbrowser.bean.response.StarBean;
import com.privitor.dotbrowser.bean.response.SuggestVo;
import com.privitor.dotbrowser.bean.response.UserVo;
import com.privitor.dotbrowser.bean.response.WeatherVo;
import com.privitor.dotbrowser.net.retrofit.BaseObserver;
import com.privitor.dotbrowser.net.retrofit.InterceptorUtil;
import com.privitor.dotbrowser.net.retrofit.RetrofitFactory_Buss;
import com.privitor.dotbrowser.net.retrofit.RetrofitFactory_Star;
import com.privitor.dotbrowser.net.retrofit.RetrofitFactory_Weather;
import com.privitor.dotbrowser.utils.FileUtils;
import com.privitor.dotbrowser.utils.MyUtils;
import com.privitor.dotbrowser.view.hmpage.my.addhomecell.AddGroupCells;
import com.thl.commonframe.http.download.BaseDownloadObserver;
import com.thl.commonframe.http.download.DownloadInterceptor;
import com.thl.commonframe.http.download.DownloadListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class MethodsRequest {
    /**
     * Holds the fully qualified class name; it is public and not final, so any code can reassign
     * it.
     */
    public static String TAG = MethodsRequest.class.getName();

    /**
     * Sends an empty UserRequestBean, so the server receives only device info and whatever user id
     * getContentUserRequestBean fills in.
     */
    public static void getUserInfo(BaseObserver<BaseEntity<UserVo>> mBaseObserver) {
        ContentRequestBean contentUserRequestBean = getContentUserRequestBean(new UserRequestBean());
        RetrofitFactory_Buss.getInstence().create(APIFunctions.class)
                .getUserInfo(contentUserRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mBaseObserver);
    }

    /**
     * In debug builds the body carries the LoginRequestBean object itself; otherwise it carries
     * the package name and the encrypted toString of the bean, the same choice the helper makes.
     */
    public static void login(LoginRequestBean loginRequestBean, BaseObserver<BaseEntity<UserVo>> mBaseObserver) {
        ContentRequestBean contentUserRequestBean = getContentUserRequestBean(loginRequestBean);
        if (MyUtils.isMyDebug()) {
            contentUserRequestBean.setContent(loginRequestBean);
        } else {
            contentUserRequestBean.setPackageName(MyApplication.mContext.getPackageName());
            contentUserRequestBean.setContent(MyUtils.encryptString(loginRequestBean.toString()));
        }
        RetrofitFactory_Buss.getInstence().create(APIFunctions.class)
                .login(contentUserRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mBaseObserver);
    }

    /**
     * Builds exactly the same body as login and posts it through the login call of APIFunctions,
     * so the observer receives the same UserVo envelope.
     */
    public static void bindUserInfo(LoginRequestBean loginRequestBean, BaseObserver<BaseEntity<UserVo>> mBaseObserver) {
        ContentRequestBean contentUserRequestBean = getContentUserRequestBean(loginRequestBean);
        if (MyUtils.isMyDebug()) {
            contentUserRequestBean.setContent(loginRequestBean);
        } else {
            contentUserRequestBean.setPackageName(MyApplication.mContext.getPackageName());
            contentUserRequestBean.setContent(MyUtils.encryptString(loginRequestBean.toString()));
        }
        RetrofitFactory_Buss.getInstence().create(APIFunctions.class)
                .login(contentUserRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mBaseObserver);
    }

    /**
     * Uses getContentRequestBean, so no user id is written; the body holds device info only.
     */
    public static void cancelAccount(BaseObserver<BaseEntity> mBaseObserver) {
        ContentRequestBean contentRequestBean = getContentRequestBean(new CancelAccountRequestBean());
        RetrofitFactory_Buss.getInstence().create(APIFunctions.class)
                .cancelAccount(contentRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mBaseObserver);
    }

    public static void getShare(BaseObserver<BaseEntity<ConfigShareVo>> mBaseObserver) {
        ContentRequestBean contentUserRequestBean = getContentUserRequestBean(new UserRequestBean());
        RetrofitFactory_Buss.getInstence().create(APIFunctions.class)
                .getShare(contentUserRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mBaseObserver);
    }

    /**
     * Sends the installed version code from MyUtils.getVersionCode along with device info; no user
     * id is attached because the plain helper is used.
     */
    public static void getPackageUpdateStatus(BaseObserver<BaseEntity<ConfigPackageUpdateVo>> mBaseObserver) {
        PackageUpdateRequestBean packageUpdateRequestBean = new PackageUpdateRequestBean();
        packageUpdateRequestBean.setCode(MyUtils.getVersionCode());
        ContentRequestBean contentRequestBean = getContentRequestBean(packageUpdateRequestBean);
        RetrofitFactory_Buss.getInstence().create(APIFunctions.class)
                .getPackageUpdateStatus(contentRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mBaseObserver);
    }

    /**
     * Posts a bare BaseRequestBean carrying device info only; the payload comes back as a list of
     * goods.
     */
    public static void getVipInfo(BaseObserver<BaseEntity<List<GoodsInfoCliVo>>> mBaseObserver) {
        ContentRequestBean contentRequestBean = getContentRequestBean(new BaseRequestBean());
        RetrofitFactory_Buss.getInstence().create(APIFunctions.class)
                .getVipInfo(contentRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mBaseObserver);
    }

    /**
     * Same device-only body as getVipInfo; the observer receives a list of ConfigCsdSerVo.
     */
    public static void getServerQQ(BaseObserver<BaseEntity<List<ConfigCsdSerVo>>> mBaseObserver) {
        ContentRequestBean contentRequestBean = getContentRequestBean(new BaseRequestBean());
        RetrofitFactory_Buss.getInstence().create(APIFunctions.class)
                .getServerQQ(contentRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mBaseObserver);
    }

    /**
     * The caller's bean is changed in place: device info and the user id are written into it
     * before it is wrapped.
     */
    public static void suggestion(SuggestRequestBean suggestRequestBean, BaseObserver<BaseEntity<SuggestVo>> mBaseObserver) {
        ContentRequestBean contentUserRequestBean = getContentUserRequestBean(suggestRequestBean);
        RetrofitFactory_Buss.getInstence().create(APIFunctions.class)
                .suggestion(contentUserRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mBaseObserver);
    }

    /**
     * Logs the whole envelope at debug level before sending; in non-debug builds the logged
     * content is the encrypted string.
     */
    public static void payForVipWithWX(PayRequestBean bean, BaseObserver<BaseEntity<OrderVo>> mBaseObserver) {
        ContentRequestBean contentUserRequestBean = getContentUserRequestBean(bean);
        LogUtils.d("aaa payForVipWithWX request" + contentUserRequestBean.toString());
        RetrofitFactory_Buss.getInstence().create(APIFunctions.class)
                .payForVipWithWX(contentUserRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mBaseObserver);
    }

    /**
     * Builds the same user envelope as payForVipWithWX, but nothing is logged and the observer
     * receives an untyped Object payload.
     */
    public static void payForVipWithAli(PayRequestBean bean, BaseObserver<BaseEntity<Object>> mBaseObserver) {
        ContentRequestBean contentUserRequestBean = getContentUserRequestBean(bean);
        RetrofitFactory_Buss.getInstence().create(APIFunctions.class)
                .payForVipWithAli(contentUserRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mBaseObserver);
    }

    /**
     * getFloatImage, getQQImage and getVoiceImage all send an empty user request and differ only
     * in the APIFunctions method they call.
     */
    public static void getFloatImage(BaseObserver<BaseEntity<HelpVo>> mBaseObserver) {
        ContentRequestBean contentUserRequestBean = getContentUserRequestBean(new UserRequestBean());
        RetrofitFactory_Buss.getInstence().create(APIFunctions.class)
                .getFloatImage(contentUserRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mBaseObserver);
    }

    public static void getQQImage(BaseObserver<BaseEntity<HelpVo>> mBaseObserver) {
        ContentRequestBean contentUserRequestBean = getContentUserRequestBean(new UserRequestBean());
        RetrofitFactory_Buss.getInstence().create(APIFunctions.class)
                .getQQImage(contentUserRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mBaseObserver);
    }

    public static void getVoiceImage(BaseObserver<BaseEntity<HelpVo>> mBaseObserver) {
        ContentRequestBean contentUserRequestBean = getContentUserRequestBean(new UserRequestBean());
        RetrofitFactory_Buss.getInstence().create(APIFunctions.class)
                .getVoiceImage(contentUserRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mBaseObserver);
    }

    /**
     * Fills device info into the bean, then wraps it: debug builds embed the bean object, other
     * builds set the package name and embed the encrypted toString. No user id is touched, so a
     * UserRequestBean passed here keeps its own id.
     */
    public static ContentRequestBean getContentRequestBean(BaseRequestBean bean) {
        MyUtils.setDeviceInfoToBaseRequestBean(bean);
        ContentRequestBean contentBean = new ContentRequestBean();
        if (MyUtils.isMyDebug()) {
            contentBean.setContent(bean);
        } else {
            contentBean.setPackageName(MyApplication.mContext.getPackageName());
            contentBean.setContent(MyUtils.encryptString(bean.toString()));
        }
        return contentBean;
    }

    /**
     * Like getContentRequestBean, but first resolves the user id while a user is logged in. With a
     * logged-in id of 42, a bean holding -1 is sent with 0, and a bean holding 0 or 7 is sent with
     * 42. With no logged-in user, the bean keeps whatever id it had, including -1.
     */
    public static ContentRequestBean getContentUserRequestBean(UserRequestBean bean) {
        MyUtils.setDeviceInfoToBaseRequestBean(bean);
        if (MyApplication.userInfo != null) {
            if (bean.getUserId() == -1L) {
                bean.setUserId(0L);
            } else {
                bean.setUserId(MyApplication.userInfo.getId());
            }
        }
        ContentRequestBean contentBean = new ContentRequestBean();
        if (MyUtils.isMyDebug()) {
            contentBean.setContent(bean);
        } else {
            contentBean.setPackageName(MyApplication.mContext.getPackageName());
            contentBean.setContent(MyUtils.encryptString(bean.toString()));
        }
        return contentBean;
    }


    /**
     * Applies the same user-id rule but returns the kluas_update envelope type. The content is
     * always the bean object, with no package name and no encryption, whatever the debug flag
     * says.
     */
    public static apache.rio.kluas_update.ContentRequestBean getContentUserRequestBean1(UserRequestBean bean) {
        MyUtils.setDeviceInfoToBaseRequestBean(bean);
        if (MyApplication.userInfo != null) {
            if (bean.getUserId() == -1L) {
                bean.setUserId(0L);
            } else {
                bean.setUserId(MyApplication.userInfo.getId());
            }
        }
        apache.rio.kluas_update.ContentRequestBean contentBean = new apache.rio.kluas_update.ContentRequestBean();
        contentBean.setContent(bean);
        return contentBean;
    }

    /**
     * 下载
     *
     * @param url               下载的 url
     * @param destFileDir       保存在本地的文件路径
     * @param mDownloadListener 下载回调
     */
    public static void downloadWaterMark(final String url, final String destFileDir, final DownloadListener mDownloadListener) {
        // An existing file at the destination path counts as already downloaded: the listener gets
        // it at once and no request is made.
        final File destFile = new File(destFileDir);
        if (destFile.exists()) {
            mDownloadListener.onFinishDownload(destFile);
            return;
        }

        // 添加拦截器，自定义ResponseBody，添加下载进度
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new DownloadInterceptor(mDownloadListener))
                .addInterceptor(InterceptorUtil.LogInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        // Retrofit.Builder needs a base URL, and that URL must end in a slash, even though the
        // actual address comes from the url argument of downloadWaterMark.
        Retrofit mRetrofit = new Retrofit.Builder()
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("http://download-host.example/")
                .build();
        APIFunctions mAPIFunctions = mRetrofit.create(APIFunctions.class);
        // A fresh client and Retrofit are built per call so that DownloadInterceptor, added first
        // with 15-second connect and read timeouts, can report progress to this listener.
        mAPIFunctions.downloadWaterMark(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, File>() {                  // save file
                    @Override
                    public File apply(ResponseBody responseBody) throws Exception {
                        // This map sits before observeOn, so the file is written on the io thread;
                        // the File that FileUtils.saveFile returns is what onDownloadSuccess
                        // receives.
                        return FileUtils.saveFile(responseBody.byteStream(), destFileDir);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())                  // 切换到主线程回显
                .subscribe(new BaseDownloadObserver<File>() {
                    @Override
                    protected void onDownloadSuccess(File file) {
                        mDownloadListener.onFinishDownload(file);
                    }

                    @Override
                    protected void onDownloadError(Throwable e) {
                        // Failures from the request and from saving the file both arrive here
                        // after the switch to the main thread.
                        mDownloadListener.onFail(e);
                        e.printStackTrace();
                    }

                    // The override is empty, so the Disposable is not kept and this method offers
                    // no way to cancel a running download.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * The instruction type string is put into a HelpRequestBean, which then gets device info and
     * the user id like any user request.
     */
    public static void getHelpImage(String type, BaseObserver<BaseEntity<HelpVo>> mBaseObserver) {
        HelpRequestBean helpRequestBean = new HelpRequestBean();
        helpRequestBean.setInstructionType(type);
        ContentRequestBean contentUserRequestBean = getContentUserRequestBean(helpRequestBean);
        RetrofitFactory_Buss.getInstence().create(APIFunctions.class)
                .getHelpImage(contentUserRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mBaseObserver);
    }

    /**
     * The date string is passed into the bean as given, with no parsing or checking here.
     */
    public static void getAlmanac(String date, BaseObserver<BaseEntity<AlmanacVo>> mBaseObserver) {
        AlmanacRequestBean almanacRequestBean = new AlmanacRequestBean();
        almanacRequestBean.setDate(date);
        ContentRequestBean contentUserRequestBean = getContentUserRequestBean(almanacRequestBean);
        RetrofitFactory_Buss.getInstence().create(APIFunctions.class)
                .getAlmanac(contentUserRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mBaseObserver);
    }

    /**
     * The caller's WeatherRequestBean is completed in place with device info and the user id
     * before sending.
     */
    public static void getWeather(WeatherRequestBean weatherRequestBean, BaseObserver<BaseEntity<WeatherVo>> mBaseObserver) {
        ContentRequestBean contentUserRequestBean = getContentUserRequestBean(weatherRequestBean);
        RetrofitFactory_Buss.getInstence().create(APIFunctions.class)
                .getWeather(contentUserRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mBaseObserver);
    }

    /**
     * Uses RetrofitFactory_Star with the raw city string; the observer receives a StarBean
     * directly rather than a BaseEntity envelope.
     */
    public static void getStar(String city, BaseObserver<StarBean> mBaseObserver) {
        RetrofitFactory_Star.getInstence().create(APIFunctions.class)
                .getStar(city)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mBaseObserver);

    }


    /**
     * The query map is passed through RetrofitFactory_Weather unchanged, with no device info, user
     * id or encryption, and the result is a bare WeatherHourBean.
     */
    public static void getHourWeather(HashMap<String,String> map, BaseObserver<WeatherHourBean> mBaseObserver){
        RetrofitFactory_Weather.getInstence().create(APIFunctions.class)
                .getHour(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mBaseObserver);
    }

    /**
     * Same path as getHourWeather; only the endpoint and the WeatherDayBean result type differ.
     */
    public static void getDayWeather(HashMap<String,String> map, BaseObserver<WeatherDayBean> mBaseObserver){
        RetrofitFactory_Weather.getInstence().create(APIFunctions.class)
                .getDayWeather(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mBaseObserver);
    }


    /**
     * Same unwrapped weather path; the observer receives an AreaWeatherBean.
     */
    public static void getAreaWeather(HashMap<String,String> map, BaseObserver<AreaWeatherBean> mBaseObserver){
        RetrofitFactory_Weather.getInstence().create(APIFunctions.class)
                .getAreaWeather(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mBaseObserver);

    }


    /**
     * Sends an empty user request; the payload is the list of AddGroupCells groups.
     */
    public static void getMenuList(BaseObserver<BaseEntity<List<AddGroupCells>>> mBaseObserver) {
        ContentRequestBean contentUserRequestBean = getContentUserRequestBean(new UserRequestBean());
        RetrofitFactory_Buss.getInstence().create(APIFunctions.class)
                .getMenuList(contentUserRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mBaseObserver);
    }

    /**
     * Sends an empty user request; the payload is a list of BrowserListBean entries.
     */
    public static void getBrowserList(BaseObserver<BaseEntity<List<BrowserListBean>>> mBaseObserver) {
        ContentRequestBean contentUserRequestBean = getContentUserRequestBean(new UserRequestBean());
        RetrofitFactory_Buss.getInstence().create(APIFunctions.class)
                .getBrowserList(contentUserRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mBaseObserver);
    }

    /**
     * Passes a UserRequestBean to getContentRequestBean, so the user-id rule is skipped and the
     * bean's default id is sent.
     */
    public static void getPackageStatus(BaseObserver<BaseEntity<Boolean>> mBaseObserver){
        ContentRequestBean contentRequestBean = getContentRequestBean(new UserRequestBean());
        RetrofitFactory_Buss.getInstence().create(APIFunctions.class)
                .getPackageStatus(contentRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mBaseObserver);
    }

    /**
     * Sends an empty user request through the full user envelope and receives a UserVo.
     */
    public static void appStart(BaseObserver<BaseEntity<UserVo>> mBaseObserver){
        ContentRequestBean contentUserRequestBean = getContentUserRequestBean(new UserRequestBean());
        RetrofitFactory_Buss.getInstence().create(APIFunctions.class)
                .appStart(contentUserRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mBaseObserver);
    }


}
