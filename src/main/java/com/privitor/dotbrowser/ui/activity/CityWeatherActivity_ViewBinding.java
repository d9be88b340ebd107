/*
 * Connects CityWeatherActivity's annotated view fields to the views of its layout and later clears
 * them. The one-argument constructor searches the activity window's decor view. The two-argument
 * constructor accepts any root view and assigns each field with Utils.findRequiredViewAsType,
 * which looks the id up under that root and casts the result to the given class. unbind nulls
 * those same fields and the stored target, so it can succeed only once per binding.
 */
package com.privitor.dotbrowser.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.custom.RoundProgressBar;
import com.privitor.dotbrowser.custom.WhiteWindmills;

public class CityWeatherActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks a binding that has already
     * been released.
     */
    private CityWeatherActivity target;

    public CityWeatherActivity_ViewBinding(CityWeatherActivity target) {
        // The activity's layout must already be set, because every lookup below is required and
        // will fail on a missing id.
        this(target, target.getWindow().getDecorView());
    }

    public CityWeatherActivity_ViewBinding(CityWeatherActivity target, View source) {
        this.target = target;

        // The description string, for example "field 'toolbar'", names the field in the error
        // raised when the id is absent or the view has the wrong type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
        target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
        target.tvTempHeight = Utils.findRequiredViewAsType(source, R.id.tv_temp_height, "field 'tvTempHeight'", TextView.class);
        target.tvTempLow = Utils.findRequiredViewAsType(source, R.id.tv_temp_low, "field 'tvTempLow'", TextView.class);
        target.tvOldTime = Utils.findRequiredViewAsType(source, R.id.tv_old_time, "field 'tvOldTime'", TextView.class);
        target.tvAirInfo = Utils.findRequiredViewAsType(source, R.id.tv_air_info, "field 'tvAirInfo'", TextView.class);
        target.rpbAqi = Utils.findRequiredViewAsType(source, R.id.rpb_aqi, "field 'rpbAqi'", RoundProgressBar.class);
        target.tvPm10 = Utils.findRequiredViewAsType(source, R.id.tv_pm10, "field 'tvPm10'", TextView.class);
        target.tvPm25 = Utils.findRequiredViewAsType(source, R.id.tv_pm25, "field 'tvPm25'", TextView.class);
        target.tvNo2 = Utils.findRequiredViewAsType(source, R.id.tv_no2, "field 'tvNo2'", TextView.class);
        target.tvSo2 = Utils.findRequiredViewAsType(source, R.id.tv_so2, "field 'tvSo2'", TextView.class);
        target.tvO3 = Utils.findRequiredViewAsType(source, R.id.tv_o3, "field 'tvO3'", TextView.class);
        target.tvCo = Utils.findRequiredViewAsType(source, R.id.tv_co, "field 'tvCo'", TextView.class);
        target.wwBig = Utils.findRequiredViewAsType(source, R.id.ww_big, "field 'wwBig'", WhiteWindmills.class);
        target.wwSmall = Utils.findRequiredViewAsType(source, R.id.ww_small, "field 'wwSmall'", WhiteWindmills.class);
        target.tvWindDirection = Utils.findRequiredViewAsType(source, R.id.tv_wind_direction, "field 'tvWindDirection'", TextView.class);
        target.tvWindPower = Utils.findRequiredViewAsType(source, R.id.tv_wind_power, "field 'tvWindPower'", TextView.class);
        target.tvUv = Utils.findRequiredViewAsType(source, R.id.tv_uv, "field 'tvUv'", TextView.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.rvHourly = Utils.findRequiredViewAsType(source, R.id.rv_hourly, "field 'rvHourly'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CityWeatherActivity target = this.target;
        // A second unbind call finds the target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are, so any later unbind trips the check
        // above.
        this.target = null;

        // After this, every bound field reads null, and activity code that still touches these
        // views will see null instead of a view.
        target.toolbar = null;
        target.scrollView = null;
        target.tvCity = null;
        target.tvInfo = null;
        target.tvTemperature = null;
        target.tvTempHeight = null;
        target.tvTempLow = null;
        target.tvOldTime = null;
        target.tvAirInfo = null;
        target.rpbAqi = null;
        target.tvPm10 = null;
        target.tvPm25 = null;
        target.tvNo2 = null;
        target.tvSo2 = null;
        target.tvO3 = null;
        target.tvCo = null;
        target.wwBig = null;
        target.wwSmall = null;
        target.tvWindDirection = null;
        target.tvWindPower = null;
        target.tvUv = null;
        target.rv = null;
        target.rvHourly = null;
    }
}
