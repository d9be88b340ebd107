/*
 * Static helpers for the diary and goal tests. The rule's setup makes RxJava's io and main-thread
 * schedulers run work inline, initialises the app and switches ButterKnife's click debounce back
 * on. Other helpers seed LitePal diaries, write a small PNG, and drive Robolectric's paused main
 * looper, layout, dialogs and toasts. Clicks go through tap, which idles the looper, so posted
 * work has run before a test asserts. row, dialog and click lay out or idle first, so the views
 * they look up exist.
 */
package com.privitor.dotbrowser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.privitor.dotbrowser.bean.DiaryBean;
import com.privitor.dotbrowser.helper.AppInitialHelper;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Shared steps of the diary and goal tests. */
class DiaryTestSupport {
    /** Sets each diary test up, and afterwards puts RxJava's schedulers back for the other test classes in this JVM. */
    static TestRule rule() {
        // ExternalResource wraps each test, and after runs even when the test fails, so later
        // classes in the same JVM get default schedulers.
        return new ExternalResource() {
            @Override
            protected void before() {
                setUp();
            }

            @Override
            protected void after() {
                RxJavaPlugins.reset();
                RxAndroidPlugins.reset();
            }
        };
    }

    private static void setUp() {
        // A trampoline runs scheduled work on the calling thread right away, so a background load
        // completes before the call that started it returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        AppInitialHelper.initApp(RuntimeEnvironment.getApplication());
        try { // ButterKnife's click debounce is static and is re-armed by a post that a finished test may have dropped
            Field f = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (Exception e) {
            // Any reflection failure stops setup here, so a missing or renamed flag fails the test
            // instead of leaving clicks ignored.
            throw new IllegalStateException(e);
        }
    }

    /** Clicks and lets the main looper run what the click posted. */
    static void tap(View v) {
        v.performClick();
        idle(0);
    }

    /** Measures and lays out the activity's window, as a frame would. */
    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // Exact 1080 by 1920 specs give the window a phone-sized frame whatever its content asks
        // for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle(0);
    }

    /** Text of the last toast, also when it shows a custom view. */
    static String toast() {
        idle(0);
        // Robolectric has no text for a toast built with a custom view, so the fallback looks into
        // that view.
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        Toast t = ShadowToast.getLatestToast();
        // For a custom view that is a ViewGroup, the first TextView found depth-first is used; a
        // non-group view is cast to TextView; no toast gives null.
        TextView tv = t == null || !(t.getView() instanceof ViewGroup) ? (t == null ? null : (TextView) t.getView()) : first((ViewGroup) t.getView(), TextView.class);
        return tv == null ? null : tv.getText().toString();
    }

    static void idle(long ms) {
        // Advances the paused looper clock by ms and runs tasks due by then; idle(0) runs only
        // tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Saves through LitePal, so the returned bean has its id; title holds the plain text while
     * content wraps it in font markup, so text and markup searches can differ.
     */
    static DiaryBean diary(String coverName, String text, String createDate, int deletedState) {
        DiaryBean d = new DiaryBean();
        d.setCoverName(coverName);
        d.setTitle(text);
        d.setContent("<font size=\"16\" color=\"#757575\" style=\"0\" line=\"0\" gravity=\"51\">" + text + "</font>");
        d.setCreateDate(createDate);
        d.setDeletedState(deletedState);
        d.save();
        return d;
    }

    static String picture() throws Exception {
        // nanoTime in the name keeps files from separate calls apart in the cache dir.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + System.nanoTime() + ".png");
        try (FileOutputStream os = new FileOutputStream(f)) {
            // A blank 40 by 30 ARGB bitmap, written as PNG; the quality argument has no effect for
            // PNG.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return f.getAbsolutePath();
    }

    /** Lays out a list and returns the item view at position. */
    static View row(RecyclerView list, int position) {
        // A 5000 px tall layout binds many rows, since findViewHolderForAdapterPosition returns
        // null for unbound positions and .itemView would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The shown dialog fragment of a class, after the looper ran. */
    static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        idle(0);
        // Returns the first attached fragment of the type, or null when none is attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    static void click(DialogFragment dialog, int id) {
        tap(dialog.getDialog().findViewById(id));
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField sees only one class's own fields, so the walk goes up to Object; a
        // private field of a base class is found, and NoSuchFieldException is thrown if no class
        // has it.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Depth-first in child order: a matching child is returned before its siblings' subtrees are
     * searched.
     */
    static <T extends View> T first(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View c = group.getChildAt(i);
            if (type.isInstance(c)) return type.cast(c);
            if (c instanceof ViewGroup) {
                T t = first((ViewGroup) c, type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
