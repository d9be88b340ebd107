/*
 * Launches the app through its launcher intent, prints the visible texts of each screen and
 * dialog, and draws each to a numbered PNG under target. It picks the launcher activity from a
 * system property or from the activities' labels, accepts a consent dialog if one appears, steps
 * through the guide pages and the enter button, then follows each started activity in turn until
 * none is started or the next intent names no component. A local server started once for the class
 * supplies the backend, and the shot counter numbers the pictures across the run.
 */
package com.privitor.dotbrowser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.privitor.dotbrowser.config.ServerConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/** The start command (README): the app as Android starts it (-Dentry=GuideActivity: the diary side), each screen printed and drawn to target/start-N.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Picture counter, incremented before use so the first file is start-1.png.
     */
    private int shot;

    @BeforeClass
    public static void server() throws Exception {
        // Port 0 lets the system pick a free port; the port the server reports is put into the
        // base URL the app uses.
        ServerConfig.baseUrl = "http://127.0.0.1:" + LocalServer.start(0) + "/";
    }

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String entry = System.getProperty("entry"); // -Dentry=GuideActivity: the diary side's entry (私密日记)
        String first = null; // without it, the entry under the app's own icon and label (GuideActivity has a label of its own)
        for (android.content.pm.ResolveInfo r : app.getPackageManager().queryIntentActivities(launch, 0)) {
            // With an entry set, the last launcher activity whose class name ends in "." plus that
            // name wins; without it the first result is taken and then replaced by any activity
            // with no label of its own. If no name matches, first stays null and Class.forName
            // below throws.
            if (entry != null ? r.activityInfo.name.endsWith("." + entry) : first == null || r.activityInfo.labelRes == 0) first = r.activityInfo.name;
        }
        // The launcher intent is given the chosen class, so the activity starts with the same
        // intent a launcher would send.
        Activity screen = Robolectric.buildActivity(Class.forName(first).asSubclass(Activity.class), launch.setClassName(app, first)).setup().get();
        Dialog consent = show(screen);
        // Clicks the "同意并继续" button of the consent dialog; if no view carries that text, find
        // returns null and the click throws.
        if (consent != null) find(consent.getWindow().getDecorView(), "同意并继续").performClick();
        ViewPager guide = screen.findViewById(R.id.guide_viewPager); // the diary side's guide: its pages, then 立即进入
        // Starts from page 1, because show above has already printed page 0.
        for (int i = 1; guide != null && i < guide.getAdapter().getCount(); i++) { guide.setCurrentItem(i); show(screen); }
        if (guide != null) find(screen.getWindow().getDecorView(), "立即进入").performClick();
        idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Each screen is built from the intent the previous one started; a dialog it shows is
        // printed and then dismissed before the next intent is read.
        while (next != null && next.getComponent() != null) { // an app screen, not Android's permission request
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            Dialog d = show(screen);
            if (d != null) d.dismiss();
            next = shadowOf(screen).getNextStartedActivity();
        }
        // Polls up to 100 times at 20 ms, about two seconds, for the user info the start requests
        // fill in.
        for (int i = 0; i < 100 && MyApplication.userInfo == null; i++) { Thread.sleep(20); idle(); }
        System.out.println("user held: " + MyApplication.userInfo);
    }

    /** Prints the activity and its visible texts, draws it, and does the same for a dialog it shows (returned). */
    private Dialog show(Activity a) throws Exception {
        // Idles first so posted layout and data work appear in the printout and the picture.
        idle();
        print(a.getClass().getSimpleName(), a.getWindow().getDecorView());
        // Only FragmentActivity has a fragment manager to search, so other activities report no
        // dialog.
        if (!(a instanceof FragmentActivity)) return null;
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            Dialog d = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
            if (d != null && d.isShowing()) {
                print(a.getClass().getSimpleName() + " / " + f.getClass().getSimpleName(), d.getWindow().getDecorView());
                return d;
            }
        }
        return null;
    }

    /**
     * Collects the visible texts, then draws the view tree into a bitmap and writes it as a
     * numbered PNG.
     */
    private void print(String title, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + title + ": " + texts);
        // Width and height are clamped to at least 1 because Bitmap.createBitmap rejects a size of
        // zero, which an unlaid-out view reports.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        String file = "target/start-" + (++shot) + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("   picture: " + file);
    }

    private static void collect(View v, List<String> texts) {
        // Views that are not VISIBLE are skipped with their whole subtree, so hidden labels never
        // reach the printout.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
    }

    private static View find(View v, String text) {
        // Depth-first search returning the first view whose text equals the given string exactly;
        // contentEquals compares the characters of any CharSequence, styled text included.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
}
