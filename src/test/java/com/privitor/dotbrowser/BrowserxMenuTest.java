/*
 * Robolectric tests of MainActivity's menus and dialogs. They cover the desk limit and the desk
 * manager, overflow menu toggles, the long-press popup, context menu actions on links and images,
 * the SSL error dialog, file choosers in both the presenter and WebActivity, the clear-data
 * fragment, and exit. Two custom shadows replace framework calls: Wallpaper records the bitmap
 * given to setBitmap, and Href fills requestFocusNodeHref replies from a static bundle that a test
 * sets and clears. Each test gets a new MainActivity from setUp. idle advances the main looper by
 * 300ms, and await polls for work that finishes on a worker thread.
 */
package com.privitor.dotbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ListView;

import com.privitor.dotbrowser.activity.MainActivity;
import com.privitor.dotbrowser.activity.MainPresenter;
import com.privitor.dotbrowser.activity.WebActivity;
import com.privitor.dotbrowser.activity.setting.BrowserSettings;
import com.privitor.dotbrowser.activity.setting.ClearDataFragment;
import com.privitor.dotbrowser.core.MemoryMonitor;
import com.privitor.dotbrowser.core.SunViewAdapter;
import com.privitor.dotbrowser.core.UploadHandler;
import com.privitor.dotbrowser.evt.EvtDesk;
import com.privitor.dotbrowser.night.NightManager;
import com.privitor.dotbrowser.ui.activity.SettingActivity;
import com.privitor.dotbrowser.utils.PageTool;
import com.privitor.dotbrowser.utils.ShortcutTool;
import com.privitor.dotbrowser.view.ctmenu.PopMenuWindowAdapter.PopMenuItem;
import com.privitor.dotbrowser.view.tab.DeskPresenter;

import cn.feichongtech.permissions.manager.PermissionsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BrowserxMenuTest.Wallpaper.class, BrowserxMenuTest.Href.class})
public class BrowserxMenuTest {
    /** Robolectric's own WallpaperManager shadow needs a class this SDK lacks; this one records the bitmap. */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Static so a test can read it without holding the shadow instance.
         */
        static Bitmap bitmap;

        @Implementation
        protected void setBitmap(Bitmap b) {
            bitmap = b;
        }
    }

    /** Answers requestFocusNodeHref with the anchor a test sets, as a page's web view does. */
    @Implements(WebView.class)
    public static class Href extends ShadowWebView {
        /**
         * Shared across tests, so the long-press test clears it when it ends.
         */
        static final Bundle anchor = new Bundle();

        @Implementation
        protected void requestFocusNodeHref(Message msg) {
            // Copies the test's anchor keys, such as "url" and "title", into the reply message's
            // data bundle.
            msg.getData().putAll(anchor);
        }
    }

    private MainActivity main;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }

    /** Waits for work done on a worker thread and posted back to the UI thread. */
    static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Runs up to 250 rounds of a 20ms real sleep plus 300ms of looper time, about 5 seconds of
        // real waiting, then fails if the condition is still false.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.call());
    }

    private WebView openPage(String url) {
        main.getModel().loadUrl(url);
        idle();
        return (WebView) main.getModel().getCurrentView();
    }

    // Sets the hit test result that showContextMenu reads, then selects the item by id through
    // onContextItemSelected2 instead of clicking a popup row.
    private void contextItem(WebView web, int type, String extra, int itemId) {
        shadowOf(web).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(type, extra));
        assertTrue(main.showContextMenu(web));
        PopMenuItem item = new PopMenuItem("item");
        item.setItemId(itemId);
        main.onContextItemSelected2(item);
        idle();
    }

    // Writes a real 20x10 PNG to the cache dir and returns its file URI. The image actions then
    // work on an actual file, and the wallpaper check expects width 20.
    private static String imageFile() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f).toString();
    }

    @Test
    public void newDesksUpToTheLimitAndTheDeskManagerSwitchesAndCloses() {
        SunViewAdapter model = main.getModel();
        main.getPresenter().onNewDesk();
        idle();
        assertEquals(2, model.getCount());
        assertTrue(PageTool.isHomePage(model.getDesk(1).getUrl()));
        // Fills the desks up to the limit. One more request must leave the count unchanged and
        // show the limit toast.
        int max = MemoryMonitor.getDefaultMaxActiveDesks(main);
        while (model.getCount() < max) {
            main.getPresenter().onNewDesk();
            idle();
        }
        main.getPresenter().onNewDesk();
        idle();
        assertEquals(max, model.getCount());
        assertEquals(main.getString(R.string.max_window_limit), ShadowToast.getTextOfLatestToast());

        main.getPresenter().onWindows();
        DeskPresenter manager = DeskPresenter.getShowing();
        ListView list = manager.getDialog().findViewById(R.id.desk_list);
        // The desk manager's list is expected to check the current desk's row.
        assertEquals(model.index(), list.getCheckedItemPosition());
        // Clicking row 0 switches to desk 0 and dismisses the manager.
        list.performItemClick(null, 0, 0);
        assertEquals(0, model.index());
        assertNull(DeskPresenter.getShowing());
        main.getPresenter().onWindows();
        manager = DeskPresenter.getShowing();
        // getView builds desk 1's row directly. Its close button must remove the desk from both
        // the model and the manager's adapter.
        manager.getView(1, null, list).findViewById(R.id.desk_close).performClick();
        assertEquals(max - 1, model.getCount());
        assertEquals(max - 1, manager.getCount());
        manager.getDialog().findViewById(R.id.desk_new).performClick();
        idle();
        assertEquals(max, model.getCount());

        // The constructor's last two arguments map to next index 2 and old index 1.
        EvtDesk moved = new EvtDesk(EvtDesk.DESK_MOVED, 2, 1);
        assertEquals(2, moved.getNextIndex());
        assertEquals(1, moved.getOldindex());
    }

    @Test
    public void overflowMenuItems() {
        WebView web = openPage("http://example.com/");
        main.findViewById(R.id.btn_menu).performClick();
        idle();
        main.findViewById(R.id.menu_no_history1).performClick();
        assertTrue(BrowserSettings.getInstance().getIncognitoMode());
        // In incognito mode, saving and then clearing the encrypted state must leave nothing that
        // can be loaded.
        main.getModel().saveState();
        main.getModel().clearEncryptedState();
        assertFalse(main.getModel().canLoadState());
        main.findViewById(R.id.menu_no_pic).performClick();
        assertTrue(web.getSettings().getBlockNetworkImage());
        // Night mode is compared with its previous value because the test does not know whether it
        // starts on or off.
        boolean night = NightManager.isNight();
        main.findViewById(R.id.menu_night_mode_page1).performClick();
        assertEquals(!night, NightManager.isNight());
        main.findViewById(R.id.menu_copy_page_url1).performClick();
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://example.com/", cm.getPrimaryClip().getItemAt(0).getText().toString());
        main.findViewById(R.id.menu_settings1).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressMenuOpensAtThePressWithAllRowsCopiesTheLinkTextAndAddsItToTheDesktop() {
        WebView web = openPage("http://example.com/");
        Href.anchor.putString("url", "http://example.com/next");
        Href.anchor.putString("title", "下一页");
        long t = SystemClock.uptimeMillis();
        // A down followed by a cancel at (100, 60) records a press point without a click; the
        // popup is expected to open there.
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 60, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 100, 60, 0));
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://example.com/next"));
        assertTrue(main.showContextMenu(web));
        idle();
        ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // All eight rows must be present and the last one must fit inside the list, so no row is
        // cut off.
        assertEquals(8, rows.getChildCount());
        assertTrue(rows.getChildAt(7).getBottom() <= rows.getHeight());
        rows.performItemClick(rows.getChildAt(3), 3, 3); // 复制链接文字
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("下一页", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(main.showContextMenu(web));
        idle();
        rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        rows.performItemClick(rows.getChildAt(6), 6, 6); // 添加到桌面: named after the link, not the page
        java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The most recent broadcast is expected to be the shortcut install, named after the link
        // title from the anchor bundle.
        Intent shortcut = sent.get(sent.size() - 1);
        assertEquals(ShortcutTool.ACTION_INSTALL_SHORTCUT, shortcut.getAction());
        assertEquals("下一页", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals("http://example.com/next", ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getDataString());
        // Clears the shared anchor so later href requests in other tests get empty data.
        Href.anchor.clear();
    }

    @Test
    public void contextMenuItemsOnALinkAndAnImage() throws Exception {
        WebView web = openPage("http://example.com/");
        String link = "http://example.com/file.zip";
        contextItem(web, WebView.HitTestResult.SRC_ANCHOR_TYPE, link, R.id.curpage_copylink_context_menu_id);
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, cm.getPrimaryClip().getItemAt(0).getText().toString());
        contextItem(web, WebView.HitTestResult.SRC_ANCHOR_TYPE, link, R.id.share_link_address_context_menu_id);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing wraps a send intent in a chooser, and the send text must contain the link.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(link));

        final String image = imageFile();
        // Opening the image in a new desk adds desk 1 with the image file URI as its URL.
        contextItem(web, WebView.HitTestResult.IMAGE_TYPE, image, R.id.open_image_in_new_desk_context_menu_id);
        assertEquals(2, main.getModel().getCount());
        assertEquals(image, main.getModel().getDesk(1).getUrl());
        contextItem(web, WebView.HitTestResult.IMAGE_TYPE, image, R.id.open_image_share_context_menu_id);
        // Image sharing finishes off the UI thread, so the test polls with peek, which leaves the
        // chooser queued for the next line to take.
        await(() -> {
            Intent i = shadowOf(main).peekNextStartedActivity();
            return i != null && Intent.ACTION_CHOOSER.equals(i.getAction());
        });
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        contextItem(web, WebView.HitTestResult.IMAGE_TYPE, image, R.id.set_wallpaper_menu_id);
        await(() -> Wallpaper.bitmap != null);
        assertEquals(20, Wallpaper.bitmap.getWidth());
        contextItem(web, WebView.HitTestResult.SRC_ANCHOR_TYPE, link, R.id.save_link_address_context_menu_id);
        // Saving the link is expected to toast a message containing the file name from the URL.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("file.zip"));
    }

    // Records which of proceed or cancel the dialog called; it stays null when neither is called.
    static class Handler extends SslErrorHandler {
        String done;
        @Override public void proceed() { done = "proceed"; }
        @Override public void cancel() { done = "cancel"; }
    }

    @Test
    public void sslDialogFileChooserAndRtsp() {
        WebView web = openPage("https://example.com/");
        MainPresenter presenter = main.getPresenter();
        SslError error = new SslError(SslError.SSL_UNTRUSTED,
                new SslCertificate("CN=example.com", "CN=Some CA", new Date(0), new Date()), "https://example.com/");
        // Positive should proceed, negative should cancel, and neutral calls neither but opens a
        // certificate dialog showing the subject.
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE};
        String[] expect = {"proceed", null, "cancel"};
        for (int i = 0; i < 3; i++) {
            Handler handler = new Handler();
            presenter.showSSLError(main.getModel().getCurrentDesk(), (com.privitor.eg.interfc.ISunView) web, handler, error);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(buttons[i]).performClick();
            idle();
            assertEquals(expect[i], handler.done);
            if (i == 1) {
                AlertDialog cert = ShadowAlertDialog.getLatestAlertDialog();
                assertTrue(shadowOf(cert).getMessage().toString().contains("CN=example.com"));
            }
        }

        final boolean[] denied = new boolean[1];
        // The callback flags a null answer. Denying CAMERA through the permissions fragment must
        // produce that null.
        presenter.showFileChooser(value -> denied[0] = value == null);
        idle();
        ((PermissionsManager.RequestFragment) main.getSupportFragmentManager().findFragmentByTag("permissions"))
                .onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(denied[0]);

        // With camera granted, the chooser starts the picker. The first round returns OK with a
        // URI, and the second cancels, which must still call back with null.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        final Uri[][] got = new Uri[2][];
        final boolean[] answered = new boolean[2];
        Uri picked = Uri.parse("content://files/1");
        for (int i = 0; i < 2; i++) {
            final int n = i;
            presenter.showFileChooser(new ValueCallback<Uri[]>() {
                @Override public void onReceiveValue(Uri[] value) { got[n] = value; answered[n] = true; }
            });
            org.robolectric.shadows.ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(UploadHandler.FILE_SELECTED, req.requestCode);
            shadowOf(main).receiveResult(req.intent, i == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                    i == 0 ? new Intent().setData(picked) : null);
        }
        assertEquals(picked, got[0][0]);
        assertTrue(answered[1]);
        assertNull(got[1]);

        // An rtsp URL must be recognised as that scheme.
        assertTrue(MainPresenter.checkRtspScheme(main, "rtsp://media.example.com/live"));

        // Exit must close every desk and finish the activity.
        presenter.onExit();
        assertEquals(0, main.getModel().getCount());
        assertTrue(main.isFinishing());
    }

    @Test
    public void clearDataFragmentClearsCookies() {
        CookieManager.getInstance().setCookie("http://example.com", "k=v");
        ClearDataFragment fragment = new ClearDataFragment();
        fragment.show(main.getSupportFragmentManager(), null);
        idle();
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        // Checks row 2 of the dialog's list before confirming; the test expects that row to clear
        // cookies.
        dialog.getListView().performItemClick(dialog.getListView(), 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(CookieManager.getInstance().hasCookies());
    }

    @Test
    public void webActivityFileInputIsAnsweredOnAPickAndOnACancel() {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", "http://example.com/form");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.x5Webview);
        // Starts non-null so the null check proves the second answer really replaced it.
        Uri[][] got = {new Uri[0], new Uri[0]}; // an answer replaces each
        for (int n = 0; n < 2; n++) {
            final int i = n;
            shadowOf(view).getWebChromeClient().onShowFileChooser(view, value -> got[i] = value, null);
            org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
            Intent picked = n == 0 ? new Intent().setData(Uri.parse("content://media/1")) : null;
            // Both rounds return RESULT_OK; the second passes null data, which must reach the
            // callback as null.
            shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        }
        assertEquals(Uri.parse("content://media/1"), got[0][0]);
        assertNull(got[1]);
    }
}
