// Stand-in for UltimateBar (immersive status/navigation bars) with the builder calls the app makes.
package com.github.zackratos.ultimatebar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class UltimateBar {
    public static final Companion Companion = new Companion();

    private final Builder b;

    private UltimateBar(Builder b) { this.b = b; }

    public static final class Companion {
        public Builder with(Activity activity) { return new Builder(activity); }
    }

    public static final class Builder {
        final Activity activity;
        boolean statusDark, applyNavigation, navigationDark;
        Drawable statusDrawable, navigationDrawable;

        Builder(Activity activity) { this.activity = activity; }

        public Builder statusDark(boolean dark) { statusDark = dark; return this; }

        public Builder statusDrawable2(Drawable d) { statusDrawable = d; return this; }

        public Builder applyNavigation(boolean apply) { applyNavigation = apply; return this; }

        public Builder navigationDark(boolean dark) { navigationDark = dark; return this; }

        public Builder navigationDrawable2(Drawable d) { navigationDrawable = d; return this; }

        public UltimateBar create() { return new UltimateBar(this); }
    }

    /** Lays the content under a status bar filled with the given drawable (transparent when none). */
    public void immersionBar() {
        Window w = b.activity.getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (b.statusDark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        w.getDecorView().setSystemUiVisibility(flags);
        w.setStatusBarColor(b.statusDrawable instanceof ColorDrawable ? ((ColorDrawable) b.statusDrawable).getColor() : Color.TRANSPARENT);
        // The navigationDark setting is never read here, whereas the library uses it to give the
        // navigation bar dark icons.
        if (b.applyNavigation && b.navigationDrawable instanceof ColorDrawable) {
            w.setNavigationBarColor(((ColorDrawable) b.navigationDrawable).getColor());
        }
    }
}
