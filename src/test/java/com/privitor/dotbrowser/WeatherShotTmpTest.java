package com.privitor.dotbrowser;

import static com.privitor.dotbrowser.NetTestSupport.freshApp;
import static com.privitor.dotbrowser.NetTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.privitor.dotbrowser.ui.activity.CityWeatherActivity;
import com.privitor.dotbrowser.ui.activity.StarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1400dp")
public class WeatherShotTmpTest {
    static void shot(View v, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }

    @Test
    public void shots() throws Exception {
        freshApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2); fix.setLongitude(121.5); fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        CityWeatherActivity a = Robolectric.buildActivity(CityWeatherActivity.class).setup().get();
        waitFor(() -> !((TextView) a.findViewById(R.id.tv_uv)).getText().toString().isEmpty() && !((TextView) a.findViewById(R.id.tv_air_info)).getText().toString().isEmpty());
        Thread.sleep(500); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        androidx.recyclerview.widget.RecyclerView rv = a.findViewById(R.id.rv);
        System.out.println("RVDBG count=" + rv.getAdapter().getItemCount() + " children=" + rv.getChildCount() + " h=" + rv.getHeight() + " w=" + rv.getWidth() + (rv.getChildCount() > 0 ? " alpha=" + rv.getChildAt(0).getAlpha() + " anim=" + rv.getLayoutAnimation() : ""));
        a.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1050, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3675, View.MeasureSpec.EXACTLY));
        a.getWindow().getDecorView().layout(0, 0, 1050, 3675);
        System.out.println("RVDBG2 children=" + rv.getChildCount() + " h=" + rv.getHeight());
        shot(a.getWindow().getDecorView(), "weather");
        StarActivity s = Robolectric.buildActivity(StarActivity.class).setup().get();
        waitFor(() -> !((TextView) s.findViewById(R.id.general_txt)).getText().toString().isEmpty());
        shot(s.getWindow().getDecorView(), "star");
        s.findViewById(R.id.pub_title_menu_img).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "picker");
    }
}
