/*
 * Binds each hourly forecast item into a BaseQuickAdapter row. The row shows the forecast hour as
 * HH:mm, the temperature with a ℃ suffix, and an icon that WeatherUtil picks from the weather
 * text. item_hourly is registered as a clickable child, so taps go to the list's child-click
 * listener.
 */
package com.privitor.dotbrowser.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.utils.WeatherUtil;
import com.qweather.sdk.bean.weather.WeatherHourlyBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HourlyAdapter extends BaseQuickAdapter<WeatherHourlyBean.HourlyBean, BaseViewHolder> {

    /**
     * @param layoutResId The layout resource id of each item.
     * @param data the hourly items
     */
    public HourlyAdapter(int layoutResId, @Nullable List<WeatherHourlyBean.HourlyBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeatherHourlyBean.HourlyBean item) {
        String time = item.getFxTime();
        // The time label is only written when fxTime is non-empty; otherwise the row keeps the
        // text it already had.
        if (!TextUtils.isEmpty(time)) {
            String date = dealDateFormat(time);
            helper.setText(R.id.tv_time, date);
        }
        helper.setText(R.id.tv_temperature, item.getTemp()+"℃");
        ImageView imageView = helper.getView(R.id.iv_weather_state);
        WeatherUtil.changeIcon(imageView, item.getText());
        helper.addOnClickListener(R.id.item_hourly);
    }

    /**
     * 日期处理
     *
     * @param oldDate 旧的日期
     * @return 新的日期
     */
    public static String dealDateFormat(String oldDate) {
        Date date1;
        String newDate = "";
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
        // New formatters are created on each call, so no formatter state is shared between calls;
        // XXX accepts an offset written as +08:00.
        DateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmXXX");

        try {
            date1 = sdf2.parse(oldDate);

            // sdf1 formats in the device's default time zone. For example, a time part of
            // 14:00+08:00 gives 14:00 on a UTC+8 device and 06:00 on a UTC device.
            newDate = sdf1.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // After a ParseException the stack trace is printed and the empty string is returned.
        return newDate;
    }
}
