/*
 * Tests the star sign screen against the local server. setUp resets the app and stores one sign's
 * name, pinyin and icon, which the screen reads on start; day fetches that sign's reading from the
 * same server so the asserts compare the UI with live data. The second test picks another sign in
 * the picker dialog and registers this test object on EventBus so that onEvent counts StarEvent
 * posts; JUnit builds a new test instance per test, so the count starts at zero.
 */
package com.privitor.dotbrowser;

import static com.privitor.dotbrowser.NetTestSupport.freshApp;
import static com.privitor.dotbrowser.NetTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privitor.dotbrowser.bean.response.StarInfoBean;
import com.privitor.dotbrowser.config.ServerConfig;
import com.privitor.dotbrowser.ui.activity.StarActivity;
import com.privitor.dotbrowser.utils.DateUtils;
import com.privitor.dotbrowser.utils.MyUtils;
import com.thl.framework.event.StarEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class WeatherStarTest {
    /**
     * Number of StarEvent posts seen while this object is registered.
     */
    private int starEvents;

    @Subscribe
    public void onEvent(StarEvent e) {
        starEvents++;
    }

    @Before
    public void setUp() throws Exception {
        freshApp();
        MyUtils.setStarName("狮子座");
        MyUtils.setStarPinyin("shizi");
        MyUtils.setLuckyIcon(R.mipmap.icon_star_shizi);
    }

    /**
     * Reads the server's reading for a sign's pinyin and returns the showapi_res_body.day object.
     */
    private static JsonObject day(String pinyin) throws Exception {
        try (Scanner s = new Scanner(new URL(ServerConfig.baseUrl + "star?star=" + pinyin).openStream(), "UTF-8")) {
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject().getAsJsonObject("showapi_res_body").getAsJsonObject("day");
        }
    }

    private static String text(StarActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoredSignsReading() throws Exception {
        StarActivity a = Robolectric.buildActivity(StarActivity.class).setup().get();
        // The reading text stays empty until the server answer has been bound, so its first text
        // marks the screen as ready.
        waitFor(() -> !text(a, R.id.general_txt).isEmpty());
        JsonObject day = day("shizi");
        assertEquals("狮子座", text(a, R.id.tv_star));
        assertEquals(day.get("general_txt").getAsString(), text(a, R.id.general_txt));
        assertEquals(day.get("lucky_color").getAsString(), text(a, R.id.lucky_color));
        // The love rating must equal the server's love_star value exactly, with a tolerance of
        // zero.
        assertEquals(day.get("love_star").getAsFloat(), ((RatingBar) a.findViewById(R.id.love_star)).getRating(), 0f);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_content).getVisibility());
    }

    @Test
    public void pickingAnotherSignStoresAndShowsIt() throws Exception {
        EventBus.getDefault().register(this);
        try {
            StarActivity a = Robolectric.buildActivity(StarActivity.class).setup().get();
            waitFor(() -> !text(a, R.id.general_txt).isEmpty());
            // The title bar menu icon opens the sign picker dialog.
            a.findViewById(R.id.pub_title_menu_img).performClick();
            ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.optionspicker);
            List<StarInfoBean> signs = DateUtils.initStarData();
            // Index of the sign whose pinyin is "tianxie" in the app's sign list; if there were
            // none, get would run past the end and throw.
            int scorpio = 0;
            while (!"tianxie".equals(signs.get(scorpio).getPinyin())) scorpio++;
            ((NumberPicker) picker.getChildAt(0)).setValue(scorpio);
            // Setting the first NumberPicker's value alone does not change the sign; the confirm
            // button applies it.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_my_sure).performClick();

            waitFor(() -> text(a, R.id.general_txt).contains("天蝎座"));
            assertEquals("天蝎座", text(a, R.id.tv_star));
            assertEquals("tianxie", MyUtils.getStarPinyin());
            assertEquals(day("tianxie").get("work_txt").getAsString(), text(a, R.id.work_txt));
            // Exactly one StarEvent must be posted for the change.
            assertEquals(1, starEvents);
            assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Unregistering in finally keeps the default bus from holding this test object after a
            // failure.
            EventBus.getDefault().unregister(this);
        }
    }
}
