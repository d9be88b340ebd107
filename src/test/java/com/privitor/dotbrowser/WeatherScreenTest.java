/*
 * Tests the weather screens against a local server and a shadowed location service. setUp resets
 * the app, grants both location permissions and keeps the LocationManager shadow, which each test
 * uses to set the providers and the last known fix before building an activity. Expected values
 * are read live from the same server endpoints the app queries, so the asserts compare the UI with
 * the server's current data instead of fixed strings.
 */
package com.privitor.dotbrowser;

import static com.privitor.dotbrowser.NetTestSupport.freshApp;
import static com.privitor.dotbrowser.NetTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privitor.dotbrowser.activity.MainActivity;
import com.privitor.dotbrowser.config.ServerConfig;
import com.privitor.dotbrowser.ui.activity.CityWeatherActivity;
import com.privitor.dotbrowser.view.hmpage.my.HomePageController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class WeatherScreenTest {
    /**
     * Shadow of the application's LocationManager, shared by setUp, fixInBeijing and the tests.
     */
    private ShadowLocationManager location;

    @Before
    public void setUp() throws Exception {
        freshApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        location = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Fetches a server path and parses the body as a JSON object; the "\A" delimiter makes the
     * scanner return the whole stream as one token.
     */
    private static JsonObject ask(String path) throws Exception {
        try (Scanner s = new Scanner(new URL(ServerConfig.baseUrl + path).openStream(), "UTF-8")) {
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    private static String text(CityWeatherActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Enables GPS and sets a last known fix, stamped with the current time, that the test expects
     * the app to show as "北京-朝阳".
     */
    private void fixInBeijing() {
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.92);
        fix.setLongitude(116.48);
        fix.setTime(System.currentTimeMillis());
        location.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void homePageHeaderShowsTheWeatherOfTheFix() throws Exception {
        fixInBeijing();
        // Clears the HomePageController singleton so that MainActivity builds a new one with a
        // header tied to this test's activity.
        BkhisTestSupport.reset(HomePageController.class, "mInstance");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The header view is read from the private field mCellView, since the test has no other
        // handle on it.
        View header = (View) BkhisTestSupport.get(HomePageController.getInstance(), "mCellView");
        TextView city = header.findViewById(R.id.tv_city), quality = header.findViewById(R.id.tv_quality);
        // Waits until the city label shows the fix's place and the air quality text has arrived.
        waitFor(() -> city.getText().toString().equals("北京-朝阳") && quality.getText().length() > 0);
        assertEquals(ask("v7/weather/now?location=101010300").getAsJsonObject("now").get("text").getAsString(),
                ((TextView) header.findViewById(R.id.tv_weather)).getText().toString());
        // The air text is the prefix "空气" followed by the server's air category.
        assertEquals("空气" + ask("v7/air/now?location=101010300").getAsJsonObject("now").get("category").getAsString(), quality.getText().toString());
    }

    @Test
    public void showsTheServersWeatherForTheDevicesPlace() throws Exception {
        fixInBeijing();

        CityWeatherActivity a = Robolectric.buildActivity(CityWeatherActivity.class).setup().get();
        RecyclerView days = a.findViewById(R.id.rv), hours = a.findViewById(R.id.rv_hourly);
        // Ready once the daily list holds 7 days, the hourly list 24 hours, and the air, UV and
        // info texts are filled.
        waitFor(() -> days.getAdapter().getItemCount() == 7 && hours.getAdapter().getItemCount() == 24
                && !text(a, R.id.tv_air_info).isEmpty() && !text(a, R.id.tv_uv).isEmpty() && !text(a, R.id.tv_info).isEmpty());

        assertEquals("北京-朝阳", text(a, R.id.tv_city));
        JsonObject today = ask("v7/weather/7d?location=101010300").getAsJsonArray("daily").get(0).getAsJsonObject();
        // The high temperature is the first daily entry's tempMax with "℃" appended.
        assertEquals(today.get("tempMax").getAsString() + "℃", text(a, R.id.tv_temp_height));
        JsonObject air = ask("v7/air/now?location=101010300").getAsJsonObject("now");
        assertEquals("空气" + air.get("category").getAsString(), text(a, R.id.tv_air_info));
        assertEquals(air.get("pm2p5").getAsString(), text(a, R.id.tv_pm25));
        assertEquals(ask("v7/weather/now?location=101010300").getAsJsonObject("now").get("text").getAsString(), text(a, R.id.tv_info));
        // The UV field is expected to carry the dressing index label "穿衣指数：".
        assertTrue(text(a, R.id.tv_uv).contains("穿衣指数："));
    }

    @Test
    public void locationOffOffersTheLocationSettings() throws Exception {
        // With both providers off, the city label becomes an enabled "打开定位" button whose click
        // opens the system location settings.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        CityWeatherActivity a = Robolectric.buildActivity(CityWeatherActivity.class).setup().get();
        TextView city = a.findViewById(R.id.tv_city);
        assertEquals("打开定位", city.getText().toString());
        assertTrue(city.isEnabled());
        city.performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }
}
