/*
 * Sets an ImageView to a weather icon chosen from a numeric condition code or from condition text.
 * In both methods the first matching test wins, so the narrower checks come before the broader
 * ones.
 */
package com.privitor.dotbrowser.utils;

import android.widget.ImageView;

import com.privitor.dotbrowser.R;

/** Weather icons: by QWeather condition code (1xx clear/cloudy, 3xx rain, 4xx snow, 5xx fog/haze/dust) or by condition text. */
public class WeatherUtil {

    public static void changeIcon(ImageView imageView, int code) {
        int icon;
        // Order matters here: 104 is tested before the general 101–199 range, and 302–304 before
        // the 3xx range. So 104 gives overcast, 101 cloudy, 303 thunder and 305 rain. Codes from
        // 900 up, and any other code outside these ranges, get the unknown icon.
        if (code == 100 || code == 150) icon = R.mipmap.icon_weather_sunny;
        else if (code == 104) icon = R.mipmap.icon_weather_overcast;
        else if (code > 100 && code < 200) icon = R.mipmap.icon_weather_cloudy;
        else if (code >= 302 && code <= 304) icon = R.mipmap.icon_weather_thunder;
        else if (code >= 300 && code < 400) icon = R.mipmap.icon_weather_rain;
        else if (code >= 400 && code < 500) icon = R.mipmap.icon_weather_snow;
        else if (code >= 500 && code < 600) icon = R.mipmap.icon_weather_fog;
        else icon = R.mipmap.icon_weather_unknown;
        imageView.setImageResource(icon);
    }

    public static void changeIcon(ImageView imageView, String text) {
        int icon;
        // Text is tested by the characters it contains, in priority order. "雷阵雨" contains both 雷
        // and 雨 and gives thunder. "雨夹雪" gives snow because 雪 is tested before 雨. "多云转晴" gives
        // cloudy because 云 comes before 晴.
        if (text == null) icon = R.mipmap.icon_weather_unknown;
        else if (text.contains("雷")) icon = R.mipmap.icon_weather_thunder;
        else if (text.contains("雪")) icon = R.mipmap.icon_weather_snow;
        else if (text.contains("雨")) icon = R.mipmap.icon_weather_rain;
        else if (text.contains("雾") || text.contains("霾") || text.contains("沙") || text.contains("尘")) icon = R.mipmap.icon_weather_fog;
        else if (text.contains("阴")) icon = R.mipmap.icon_weather_overcast;
        else if (text.contains("云")) icon = R.mipmap.icon_weather_cloudy;
        else if (text.contains("晴")) icon = R.mipmap.icon_weather_sunny;
        else icon = R.mipmap.icon_weather_unknown;
        imageView.setImageResource(icon);
    }
}
