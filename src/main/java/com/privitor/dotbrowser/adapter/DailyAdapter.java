/*
 * Fills one row of a daily weather forecast list for each forecast day, through BaseQuickAdapter's
 * convert. Each row shows the formatted date with its weekday, the high and low temperatures, and
 * an icon chosen from the day's icon code.
 */
package com.privitor.dotbrowser.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.utils.DateUtils;
import com.privitor.dotbrowser.utils.WeatherUtil;
import com.qweather.sdk.bean.weather.WeatherDailyBean;

import java.util.List;

/**
 * 3day 天气预报列表适配器
 */
public class DailyAdapter extends BaseQuickAdapter<WeatherDailyBean.DailyBean, BaseViewHolder> {

    /**
     *  @param layoutResId The layout resource id of each item.
     */
    public DailyAdapter(int layoutResId,@Nullable List<WeatherDailyBean.DailyBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WeatherDailyBean.DailyBean item) {
        String date = item.getFxDate();
        // With an empty date, tv_date is left untouched, so a recycled row keeps its earlier text.
        if (!TextUtils.isEmpty(date)){
            String showDate = DateUtils.dateSplitPlus(date);
            String week = DateUtils.Week(date);
            date = showDate + " " +  week;
            baseViewHolder.setText(R.id.tv_date, date);
        }
        String ch = "\u2103";
        // The maximum is shown, then " / " and the minimum, each followed by the suffix in ch.
        baseViewHolder.setText(R.id.tv_temp_height, item.getTempMax() + ch)
                .setText(R.id.tv_temp_low, " / " + item.getTempMin() + ch);
        String weatherCode = item.getIconDay();
        // Integer.parseInt throws NumberFormatException when the icon code is null or not numeric.
        WeatherUtil.changeIcon(baseViewHolder.getView(R.id.iv_weather_state), Integer.parseInt(weatherCode));
    }
}
