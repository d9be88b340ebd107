/*
 * Robolectric tests for the diary side of the app: the guide as a second launcher entry, the
 * four-tab home shell, the safe box with its tabs and numeric lock, the mine and discover pages
 * fed by a local server, the exit dialog, and a few shared utilities (toasts, title colour, a
 * countdown dialog). Each test builds its activities itself, and the private helpers drive the
 * main looper by hand, so a test only sees UI changes after an explicit idle. Started activities
 * are read from Robolectric's queue of started intents; the started helper consumes that queue, so
 * its calls must follow the order in which screens were opened.
 */
package com.privitor.dotbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.privitor.dotbrowser.activity.WebActivity;
import com.privitor.dotbrowser.bkhis.activity.HistoryActivity;
import com.privitor.dotbrowser.custom.RoundlProgresWithNum;
import com.privitor.dotbrowser.db.DataController;
import com.privitor.dotbrowser.dialog.ClosedAdvertDialog;
import com.privitor.dotbrowser.dialog.ProgressDilalog2;
import com.privitor.dotbrowser.ui.activity.DiaryListActivity;
import com.privitor.dotbrowser.ui.activity.GuideActivity;
import com.privitor.dotbrowser.ui.activity.HomeActivity;
import com.privitor.dotbrowser.ui.activity.NumLockActivity;
import com.privitor.dotbrowser.ui.activity.SettingActivity;
import com.privitor.dotbrowser.ui.fragment.FindFragment;
import com.privitor.dotbrowser.ui.fragment.MineFragment;
import com.privitor.dotbrowser.ui.fragment.SafeBoxFragment;
import com.privitor.dotbrowser.ui.fragment.TargetFragment;
import com.privitor.dotbrowser.utils.MyUtils;
import com.thl.commonframe.base.BaseAppActivity;
import com.thl.commonframe.config.PreferenceConfig;
import com.thl.framework.event.BottomMenuEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The diary side's shell: guide, tab shell, safe box with its PIN lock, mine and discover pages. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * Runs before every test: it forces ButterKnife's static click-enabled flag back on through
     * reflection and points the app at the local test server.
     */
    @Before
    public void startServer() throws Exception {
        // ButterKnife ignores clicks until its re-enable runnable runs; a looper reset between tests can drop it.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is private and static, so it must be made accessible, and setBoolean takes
        // null as its receiver.
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        NetTestSupport.useLocalServer();
    }

    /**
     * Polls for up to 15 seconds of wall-clock time, idling the main looper every 20 ms so that
     * posted results from background work are delivered; the final assert fails the test with
     * "timed out" if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Idling right after the click runs whatever the click posted to the main looper, so the
     * caller can assert on its effects at once.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first attached fragment of the given type and throws AssertionError if there is
     * none, so a missing page fails the test with its class name.
     */
    private static <T extends Fragment> T fragment(HomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Pops started intents in order until one targets the given class; intents before it are
     * discarded and cannot be read again. Intents without a component, such as implicit ones, are
     * skipped.
     */
    private static Intent started(Activity activity, Class<?> type) {
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    /**
     * Presses, for each character of the PIN, every key in the grid whose label equals that
     * character; a character with no matching key presses nothing, so "12a4" types only three
     * digits.
     */
    private static void type(NumLockActivity lock, String pin) {
        GridLayout keys = lock.findViewById(R.id.grid_num_keys);
        for (char c : pin.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                Button key = (Button) keys.getChildAt(i);
                if (key.getText().toString().equals(String.valueOf(c))) key.performClick();
            }
        }
    }

    /**
     * Builds HomeActivity through its full lifecycle and idles once so that fragments and their
     * first posted work are in place.
     */
    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void guideIsASecondLauncherAndItsLastPageEntersTheFourTabShell() {
        // The launcher query must list GuideActivity among the package's entries.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        boolean listed = false;
        for (ResolveInfo r : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            listed |= r.activityInfo.name.equals(GuideActivity.class.getName());
        }
        assertTrue(listed);

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Button enter = guide.findViewById(R.id.guide_btn);
        assertEquals(View.GONE, enter.getVisibility());
        ((ViewPager) guide.findViewById(R.id.guide_viewPager)).setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        click(enter);
        started(guide, HomeActivity.class);
        assertTrue(guide.isFinishing());

        HomeActivity home = home();
        // The navigation bar's child 0 is the page ViewPager and child 1 the row of tab views.
        ViewPager pages = (ViewPager) home.getNavigationBar().getChildAt(0);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pages.getAdapter();
        Class<?>[] expected = {TargetFragment.class, SafeBoxFragment.class, FindFragment.class, MineFragment.class};
        assertEquals(expected.length, adapter.getCount());
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], adapter.getItem(i).getClass());
        ViewGroup tabs = (ViewGroup) home.getNavigationBar().getChildAt(1);
        // Tab view 3 selects page 2, because tab view 2 is the menu button, which has no page, so
        // tab and page indices differ from there on.
        tabs.getChildAt(3).performClick(); // 发现
        assertEquals(2, pages.getCurrentItem());
        tabs.getChildAt(2).performClick(); // 菜单 is a button, not a page
        assertEquals(2, pages.getCurrentItem());
        // The usage count kept in preferences is expected to be 1 after this first entry into the
        // shell.
        assertEquals(1, (int) PreferenceConfig.getKeyValue("number_of_used", Integer.class));
    }

    @Test
    public void dragOnTheLastGuidePageEntersTheShellOnce() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewPager);
        pager.setCurrentItem(2);
        // Each entry holds a MotionEvent action and an x position: a press at x 500 and moves to
        // 390, 300 and 200, a leftward drag of 300 px at y 100 past the last page.
        int[][] drag = {{MotionEvent.ACTION_DOWN, 500}, {MotionEvent.ACTION_MOVE, 390}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 200}};
        for (int[] e : drag) pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], 100, 0));
        started(guide, HomeActivity.class);
        // No second started intent may follow, so the drag must start HomeActivity once even
        // though it sends several move events.
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void dismissedCountdownStopsTicking() throws Exception {
        GuideActivity host = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The first argument is taken as 5, the length of the countdown ring.
        ProgressDilalog2 countdown = ProgressDilalog2.newInstance(5, 0, 0, null);
        countdown.show(host.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        RoundlProgresWithNum ring = countdown.getDialog().findViewById(R.id.mRoundlProgresWithNum);
        countdown.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Sleeps in real time past the first tick, then idles the looper briefly so that any tick
        // posted in the meantime would run; progress still at 0 shows that dismissing the dialog
        // stopped the countdown.
        Thread.sleep(1300); // past the first tick
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        assertEquals(0, ring.getProgress());
    }

    @Test
    public void toastsFromAnyThreadLeaveNoThreadBehind() throws Exception {
        int shown = ShadowToast.shownToastCount();
        // One toast is shown from a worker thread and one from the test thread; both must reach
        // the toast shadow.
        Thread worker = new Thread(() -> MyUtils.showToast(RuntimeEnvironment.getApplication(), "一"));
        worker.start();
        worker.join();
        MyUtils.showToast(RuntimeEnvironment.getApplication(), "二");
        waitFor(() -> ShadowToast.shownToastCount() == shown + 2);
        // No live thread may still be running code from MyUtils; the prefix match also covers its
        // nested and anonymous classes, such as MyUtils$1.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) assertFalse(frame.getClassName().startsWith(MyUtils.class.getName()));
        }
    }

    @Test
    public void titleBarColourIsTakenFromTheColourResource() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // changePubTitleColor is not public, so it is invoked by reflection with two colour
        // resource ids.
        java.lang.reflect.Method change = BaseAppActivity.class.getDeclaredMethod("changePubTitleColor", int.class, int.class);
        change.setAccessible(true);
        change.invoke(settings, R.color.white, R.color.colorTheme);
        // The title must show the colour resolved from the resource, not the resource id used as a
        // colour value.
        assertEquals(ContextCompat.getColor(settings, R.color.colorTheme), ((TextView) settings.findViewById(R.id.pub_title_title)).getCurrentTextColor());
    }

    @Test
    public void safeBoxTabsOpenTheirFullScreensAndShowTheTipOnce() throws Exception {
        HomeActivity home = home();
        SafeBoxFragment box = fragment(home, SafeBoxFragment.class);
        TabLayout tabs = box.getView().findViewById(R.id.tb_layout);
        // The safe box must have four tabs, with the browsing history tab last at index 3.
        assertEquals(4, tabs.getTabCount());
        assertEquals("浏览记录", tabs.getTabAt(3).getText().toString());
        click(box.getView().findViewById(R.id.img_edit));
        // On the first page the edit icon opens the diary list; on page 3 the same icon opens
        // HistoryActivity.
        started(home, DiaryListActivity.class);
        ((ViewPager) box.getView().findViewById(R.id.view_pager)).setCurrentItem(3);
        click(box.getView().findViewById(R.id.img_edit));
        started(home, HistoryActivity.class);

        int toasts = ShadowToast.shownToastCount();
        // Two bottom-menu events in a row must produce only one toast, so the tip is shown once
        // and then suppressed.
        EventBus.getDefault().post(new BottomMenuEvent());
        EventBus.getDefault().post(new BottomMenuEvent());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void lockOnAsksForThePinAndOnlyTheRightOneShowsTheTabs() {
        // A stored PIN plus the lock switch turned on make the home shell ask for the PIN as soon
        // as it starts.
        MyUtils.setNumLockPassword("1234");
        MyUtils.setOpenNumLockWindow(true);
        HomeActivity home = home();
        Intent ask = started(home, NumLockActivity.class);
        View box = fragment(home, SafeBoxFragment.class).getView();
        assertEquals(View.VISIBLE, box.findViewById(R.id.layout_lock).getVisibility());
        assertEquals(View.GONE, box.findViewById(R.id.view_pager).getVisibility());

        // The lock screen is built from the intent the home shell started, so it gets whatever
        // extras the shell passed.
        NumLockActivity lock = Robolectric.buildActivity(NumLockActivity.class, ask).setup().get();
        type(lock, "1235");
        assertFalse(lock.isFinishing());
        // A wrong four-digit PIN keeps the lock screen open, shows the error toast and leaves the
        // safe box pages hidden.
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, box.findViewById(R.id.view_pager).getVisibility());
        type(lock, "1234");
        assertTrue(lock.isFinishing());
        assertEquals(View.GONE, box.findViewById(R.id.layout_lock).getVisibility());
        assertEquals(View.VISIBLE, box.findViewById(R.id.view_pager).getVisibility());
    }

    @Test
    public void checkingTheLockWithoutAPinSetsOneTwiceTyped() {
        HomeActivity home = home();
        View box = fragment(home, SafeBoxFragment.class).getView();
        // With no PIN stored, ticking the lock checkbox must start the lock screen in setting
        // mode.
        click(box.findViewById(R.id.cb_num_lock_show));
        Intent set = started(home, NumLockActivity.class);
        assertTrue(set.getBooleanExtra("isSetting", false));
        NumLockActivity lock = Robolectric.buildActivity(NumLockActivity.class, set).setup().get();
        // Two entries that differ must store nothing; the assert accepts either a null or an empty
        // stored PIN.
        type(lock, "2580");
        type(lock, "2581");
        assertEquals("", MyUtils.getNumLockPassword() == null ? "" : MyUtils.getNumLockPassword());
        // Typing the same PIN twice stores it, turns the lock on, closes the lock screen and shows
        // the safe box pages.
        type(lock, "2580");
        type(lock, "2580");
        assertTrue(lock.isFinishing());
        assertEquals("2580", MyUtils.getNumLockPassword());
        assertTrue(MyUtils.isOpenNumLockWindow());
        assertEquals(View.VISIBLE, box.findViewById(R.id.view_pager).getVisibility());
    }

    @Test
    public void mineShowsTheSignNoticeAndServerMenuWhoseItemOpensWebActivity() throws Exception {
        HomeActivity home = home();
        View mine = fragment(home, MineFragment.class).getView();
        TextView notice = mine.findViewById(R.id.tv_today_notice);
        RecyclerView menu = mine.findViewById(R.id.recyclerView);
        // Waits until the notice has text beyond its fixed prefix and the server menu has at least
        // one item.
        waitFor(() -> notice.getText().length() > "今日提醒：".length() && menu.getAdapter().getItemCount() > 0);
        assertEquals("水瓶座", ((TextView) mine.findViewById(R.id.tv_start_name)).getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_menu).getVisibility());
        // Measuring and laying out the RecyclerView makes it create view holders; without this
        // findViewHolderForAdapterPosition returns null.
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 600);
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = started(home, WebActivity.class);
        // The first menu item must pass its url and title to WebActivity as the extras "url" and
        // "title".
        assertEquals("https://www.jd.com", web.getStringExtra("url"));
        assertEquals("京东", web.getStringExtra("title"));
    }

    @Test
    public void mineClearDataWithHistoryTickedEmptiesTheHistoryScreen() {
        // Stores one history entry first, so that an empty history screen afterwards shows the
        // clear-data action removed it.
        DataController.getInstance().addHistory(RuntimeEnvironment.getApplication(), "一", "https://example.com/1");
        HomeActivity home = home();
        click(fragment(home, MineFragment.class).getView().findViewById(R.id.clear_data_settings));
        // Confirms the clear-data dialog with its positive button, leaving its options as the
        // dialog sets them.
        click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals(View.VISIBLE, history.findViewById(R.id.history_empty).getVisibility());
    }

    @Test
    public void discoverShowsTheServerBannerAndItems() throws Exception {
        HomeActivity home = home();
        View find = fragment(home, FindFragment.class).getView();
        ImageView banner = find.findViewById(R.id.img_banner);
        RecyclerView grid = find.findViewById(R.id.recyclerView);
        // The discover page is ready once the banner is visible and the grid holds the two items
        // the server returns.
        waitFor(() -> banner.getVisibility() == View.VISIBLE && grid.getAdapter().getItemCount() == 2);
        banner.performClick();
        assertEquals("https://www.163.com", started(home, WebActivity.class).getStringExtra("url"));
    }

    @Test
    public void backShowsTheExitDialogWhoseExitButtonEndsTheApp() {
        HomeActivity home = home();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back must not finish at once but show the ClosedAdvertDialog; only its positive button
        // ends the activity.
        assertTrue(dialog instanceof ClosedAdvertDialog && dialog.isShowing());
        click(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(home.isFinishing());
    }
}
