/*
 * Drives MainActivity under Robolectric with native graphics. Each test first loads a page into
 * the current desk, then presses toolbox entries through tool() and checks the window, the WebView
 * or the activities the tools start. setUp must run before every test, because each one reads main
 * and web. idle() advances the main looper so posted clicks, layout and page work have run before
 * each assertion. The painter check registers this object with the default EventBus only around
 * the save, so onPainterSave can record the saved path in painted.
 */
package com.privitor.dotbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.privitor.dotbrowser.activity.MainActivity;
import com.privitor.dotbrowser.activity.capture.CaptureBitmap;
import com.privitor.dotbrowser.activity.capture.CaptureEditActivity;
import com.privitor.dotbrowser.activity.capture.CapturePicActivity;
import com.privitor.dotbrowser.evt.EvtPainterSave;
import com.privitor.eg.interfc.ISunView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowserxToolsTest {
    private MainActivity main;
    private WebView web;
    /**
     * Path from the last EvtPainterSave received while this object is registered; it stays null
     * until such an event arrives.
     */
    private String painted;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the model and its first desk exist before
        // loadUrl is called.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getModel().loadUrl("http://example.com/");
        idle();
        // The current desk view is cast to WebView so its shadow can report evaluated scripts and
        // bound JavaScript interfaces.
        web = (WebView) main.getModel().getCurrentView();
    }

    /**
     * Runs main-looper tasks due within the next 300 ms of simulated time, so posted layout,
     * clicks and page callbacks take effect before the caller checks anything.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }

    /**
     * The menu button is pressed only when the tool's view is not yet in the tree, so a tool that
     * is already showing is clicked directly.
     */
    private void tool(int id) {
        if (main.findViewById(id) == null) main.findViewById(R.id.btn_menu).performClick();
        idle();
        main.findViewById(id).performClick();
        idle();
    }

    /**
     * EventBus calls this only while the object is registered, and it only stores the path.
     */
    @Subscribe
    public void onPainterSave(EvtPainterSave evt) {
        painted = evt.getSavedpath();
    }

    @Test
    public void toolboxButtonsActOnTheCurrentDesk() {
        // Pressing the keep-screen-on tool twice sets and then clears FLAG_KEEP_SCREEN_ON, so the
        // tool acts as a toggle.
        tool(R.id.menu_light_always_setting);
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        tool(R.id.menu_light_always_setting);
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        tool(R.id.menu_rotate_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, main.getRequestedOrientation());

        tool(R.id.menu_key_page_scroll1);
        // The volume-down key goes through the window callback as a real key press would; with
        // page scrolling on, it must move the WebView down.
        main.getWindow().getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(web.getScrollY() > 0);

        tool(R.id.menu_find_inpage);
        View bar = main.findViewById(R.id.find_input);
        assertNotNull(bar);
        ((EditText) bar).setText("example");
        idle();
        // The find bar must be at least 80 dp wide; density converts dp to pixels, so at density 2
        // it needs at least 160 px.
        assertTrue(bar.getWidth() >= 80 * main.getResources().getDisplayMetrics().density);
        TextView count = main.findViewById(R.id.find_count);
        // count is fetched before closing so its text can still be read after the bar leaves the
        // tree; closing must empty the match count.
        main.findViewById(R.id.find_close).performClick();
        assertNull(main.findViewById(R.id.find_input));
        assertEquals("", count.getText().toString());

        tool(R.id.menu_easy_read1);
        // The easy-read tool is recognised only by the script it last handed to the WebView.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("JsFetch"));

        // Registration spans only the drawing and the save click, so only this save's event can
        // set painted.
        EventBus.getDefault().register(this);
        tool(R.id.menu_drawpicture1);
        View canvas = main.findViewById(R.id.draw_canvas);
        // The first child of the canvas container is the view that takes the strokes.
        View painter = ((ViewGroup) canvas).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A down at (10,10) and a move to (60,80) form one stroke, so the saved image is not
        // blank.
        painter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        painter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 80, 0));
        main.findViewById(R.id.draw_save).performClick();
        EventBus.getDefault().unregister(this);
        assertNotNull(painted);
        // The file must be non-empty, and saving must also remove the canvas from the tree.
        assertTrue(new File(painted).length() > 0);
        assertNull(main.findViewById(R.id.draw_canvas));
    }

    @Test
    public void visibleScreenCaptureReachesTheEditorAndIsSaved() {
        // Robolectric only records the started intent, so the test builds CapturePicActivity
        // itself from that intent.
        tool(R.id.menu_capture);
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(CapturePicActivity.class.getName(), pick.getComponent().getClassName());
        CapturePicActivity picker = Robolectric.buildActivity(CapturePicActivity.class, pick).setup().get();
        picker.findViewById(R.id.capture_screen).performClick();
        idle();
        // The editor intent is read through main's shadow, and it must be the next started
        // activity after the screen capture.
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureEditActivity.class.getName(), edit.getComponent().getClassName());
        Point size = new Point();
        main.getWindowManager().getDefaultDisplay().getSize(size);
        // CaptureBitmap.sBitmap is static state that carries the capture to the editor; its width
        // must equal the display width.
        assertEquals(size.x, CaptureBitmap.sBitmap.getWidth());
        CaptureEditActivity editor = Robolectric.buildActivity(CaptureEditActivity.class, edit).setup().get();
        editor.findViewById(R.id.capture_save).performClick();
        // After save, getSavedFile must name a file with content.
        assertTrue(editor.getSavedFile().length() > 0);
    }

    @Test
    public void pageScriptCallsChangeTheFlingState() throws Exception {
        // The WebView must also implement ISunView, whose extension data holds the fling flag the
        // bridge changes.
        ISunView view = (ISunView) web;
        Object bridge = shadowOf(web).getJavascriptInterface("JsFlingWork");
        // The bridge is reached by reflection; setAccessible allows the calls even if its class is
        // not accessible from this package.
        Method move = bridge.getClass().getMethod("move"), end = bridge.getClass().getMethod("end");
        move.setAccessible(true);
        end.setAccessible(true);
        // move sets the fling state and end clears it, as a page script calling the JsFlingWork
        // object would.
        move.invoke(bridge);
        assertTrue(view.getExtData().isFlingState());
        end.invoke(bridge);
        assertFalse(view.getExtData().isFlingState());
        main.getModel().closeAllDesks(); // a destroyed view loses the plugin again
        assertNull(shadowOf(web).getJavascriptInterface("JsFlingWork"));
    }
}
