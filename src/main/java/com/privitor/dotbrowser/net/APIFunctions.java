/*
 * Retrofit service interface: each method declares one HTTP request, and calling it returns an
 * RxJava Observable that carries the parsed response. The POST methods take a path relative to the
 * Retrofit base URL and send a ContentRequestBean as the body. Their replies are parsed into a
 * BaseEntity wrapper around the typed data. The GET methods near the end build query strings from
 * their parameters and parse the whole reply into a bean with no wrapper. downloadWaterMark takes
 * a whole URL and streams the raw body.
 */
package com.privitor.dotbrowser.net;

import com.privitor.dotbrowser.bean.AreaWeatherBean;
import com.privitor.dotbrowser.bean.BaseEntity;
import com.privitor.dotbrowser.bean.BrowserListBean;
import com.privitor.dotbrowser.bean.WeatherDayBean;
import com.privitor.dotbrowser.bean.WeatherHourBean;
import com.privitor.dotbrowser.bean.request.ContentRequestBean;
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
import com.privitor.dotbrowser.view.hmpage.my.addhomecell.AddGroupCells;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface APIFunctions {
    /**
     * The body object is serialized by whichever converter the Retrofit instance was built with,
     * and the reply goes through the same converter.
     */
    @POST("commonconfig/common/appStart")
    Observable<BaseEntity<UserVo>> appStart(@Body ContentRequestBean content);

    @POST("memorandum/personal/bind")
    Observable<BaseEntity<UserVo>> bindUserInfo(@Body ContentRequestBean content);

    @POST("memorandum/personal/login")
    Observable<BaseEntity<UserVo>> login(@Body ContentRequestBean content);

    @POST("memorandum/common/getShare")
    Observable<BaseEntity<ConfigShareVo>> getShare(@Body ContentRequestBean content);

    @POST("commonresource/browser/list")
    Observable<BaseEntity<List<BrowserListBean>>> getBrowserList(@Body ContentRequestBean content);

    @POST("memorandum/calendar/weather")
    Observable<BaseEntity<WeatherVo>> getWeather(@Body ContentRequestBean content);

    @POST("memorandum/calendar/almanac")
    Observable<BaseEntity<AlmanacVo>> getAlmanac(@Body ContentRequestBean content);

    @POST("memorandum/personal/getUserInfo")
    Observable<BaseEntity<UserVo>> getUserInfo(@Body ContentRequestBean content);

    @POST("memorandum/common/getVipInfo")
    Observable<BaseEntity<List<GoodsInfoCliVo>>> getVipInfo(@Body ContentRequestBean content);

    @POST("memorandum/personal/updateRepairCount")
    Observable<BaseEntity<Object>> updateRepairCount(@Body ContentRequestBean content);

    @POST("memorandum/personal/cancel")
    Observable<BaseEntity<Object>> cancelAccount(@Body ContentRequestBean content);

    /**
     * payForVipWithWX and payForVipWithAli post to the same path; only the declared type for
     * parsing the data differs, OrderVo here and plain Object below.
     */
    @POST("memorandum/personal/createOrder")
    Observable<BaseEntity<OrderVo>> payForVipWithWX(@Body ContentRequestBean content);

    @POST("memorandum/personal/createOrder")
    Observable<BaseEntity<Object>> payForVipWithAli(@Body ContentRequestBean content);

    @POST("memorandum/note/deleteRecordNote")
    Observable<BaseEntity<Object>> deleteNote(@Body ContentRequestBean content);

    @POST("memorandum/note/updateRecordNote")
    Observable<BaseEntity<Object>> updateNote(@Body ContentRequestBean content);

    /**
     * The path string is sent exactly as written, so it must match the server route character for
     * character.
     */
    @POST("memorandum/common/getCsdInfog")
    Observable<BaseEntity<List<ConfigCsdSerVo>>> getServerQQ(@Body ContentRequestBean content);

    /**
     * The wrapped data here is a single Boolean.
     */
    @POST("commonconfig/common/packageStatus")
    Observable<BaseEntity<Boolean>> getPackageStatus(@Body ContentRequestBean content);

    @POST("commonconfig/common/addLeavingMessage")
    Observable<BaseEntity<SuggestVo>> suggestion(@Body ContentRequestBean content);

    @POST("memorandum/instruction/getInstructionImg")
    Observable<BaseEntity<HelpVo>> getHelpImage(@Body ContentRequestBean content);

    /**
     * The reply's list elements are parsed straight into AddGroupCells objects.
     */
    @POST("commonconfig/menu/list")
    Observable<BaseEntity<List<AddGroupCells>>> getMenuList(@Body ContentRequestBean content);

    @POST("memorandum/common/packageUpdateStatus")
    Observable<BaseEntity<ConfigPackageUpdateVo>> getPackageUpdateStatus(@Body ContentRequestBean content);

    @Streaming
    @GET
    Observable<ResponseBody>  downloadWaterMark(@Url String fileUrl);

    @POST("memorandum/instruction/getFloatImage")
    Observable<BaseEntity<HelpVo>> getFloatImage(@Body ContentRequestBean content);


    @POST("memorandum/instruction/getQQImage")
    Observable<BaseEntity<HelpVo>> getQQImage(@Body ContentRequestBean content);

    @POST("memorandum/instruction/getVoiceImage")
    Observable<BaseEntity<HelpVo>> getVoiceImage(@Body ContentRequestBean content);


    //GET请求，参数在url中
    @GET("area-to-weather")
    Observable<AreaWeatherBean> getAreaWeather(@QueryMap HashMap<String,String> map);

    /**
     * The response has no BaseEntity wrapper, so the whole JSON body must fit WeatherDayBean.
     */
    @GET("day15")
    Observable<WeatherDayBean> getDayWeather(@QueryMap HashMap<String,String> map);

    @GET("hour24")
    Observable<WeatherHourBean> getHour(@QueryMap HashMap<String,String> map);

    @GET("star")
    Observable<StarBean> getStar(@Query("star") String star);



}
