/*
 * Robolectric tests of MainActivity's basic browsing. They check that it starts with one home
 * desk, that a typed URL loads into the desk's WebView and shows progress, and that a view intent
 * sent to LaunchActivity opens in MainActivity. They also cover back navigation and the offer to
 * restore saved pages at the next start. start builds the activity and drains the main looper.
 * typeUrl submits the location bar and pushes the loaded URL into the shadow history so back has
 * somewhere to go.
 */
package com.privitor.dotbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;

import com.privitor.dotbrowser.activity.LaunchActivity;
import com.privitor.dotbrowser.activity.MainActivity;
import com.privitor.dotbrowser.core.SunViewAdapter;
import com.privitor.dotbrowser.utils.PageTool;
import com.privitor.dotbrowser.view.toolbar.LocationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowserMainTest {

    private static MainActivity start(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Drains the main looper so startup work posted by the activity has run before the test
        // inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static WebView typeUrl(MainActivity main, String text) {
        LocationBar bar = main.getLocationBar();
        bar.setText(text);
        // IME_ACTION_GO submits the text the same way the keyboard's Go key would.
        bar.onEditorAction(EditorInfo.IME_ACTION_GO);
        WebView web = (WebView) main.getModel().getCurrentView();
        // Robolectric's WebView does not record history on load, so the loaded URL is pushed by
        // hand to make goBack possible.
        shadowOf(web).pushEntryToHistory(web.getUrl());
        return web;
    }

    @Test
    public void startsWithOneHomeDesk() {
        SunViewAdapter model = start(null).getModel();
        assertEquals(1, model.getCount());
        assertTrue(PageTool.isHomePage(model.getCurrentUrl()));
    }

    @Test
    public void typedUrlReachesTheDesksWebView() {
        MainActivity main = start(null);
        WebView web = typeUrl(main, "example.com/a");
        assertEquals("http://example.com/a", shadowOf(web).getLastLoadedUrl());
        assertEquals(1, main.getModel().getCount());
        // Reports 40% progress through the chrome client the app installed on the WebView.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        android.widget.ProgressBar progress = main.findViewById(R.id.page_progress);
        assertEquals(android.view.View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
    }

    @Test
    public void viewIntentSentToLaunchActivityOpensInMainActivity() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/page"));
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, view).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent LaunchActivity started is used to build MainActivity, which is expected to
        // load the URL in its single desk.
        MainActivity main = start(shadowOf(launch).getNextStartedActivity());
        WebView web = (WebView) main.getModel().getCurrentView();
        assertEquals("http://example.com/page", shadowOf(web).getLastLoadedUrl());
        assertEquals(1, main.getModel().getCount());
    }

    @Test
    public void backFromASecondPageReturnsToTheFirst() {
        MainActivity main = start(null);
        typeUrl(main, "http://example.com/one");
        WebView web = typeUrl(main, "http://example.com/two");
        // History holds [one, two], so the first back returns to one. The second back has no
        // history left, and the desk is expected to return to the home page.
        main.onBackPressed();
        assertEquals("http://example.com/one", web.getUrl());
        main.onBackPressed();
        assertTrue(PageTool.isHomePage(main.getModel().getCurrentUrl()));
    }

    @Test
    public void savedPagesAreOfferedAtTheNextStart() {
        org.robolectric.android.controller.ActivityController<MainActivity> first =
                Robolectric.buildActivity(MainActivity.class).setup();
        typeUrl(first.get(), "http://example.com/saved");
        // Pausing and stopping the first activity is what the test relies on to save its pages, so
        // the next start shows the restore dialog.
        first.pause().stop();
        MainActivity main = start(null);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the saved desk's title (Robolectric's web view gives the URL as the title)
        assertTrue(NetTestSupport.withText(dialog.getWindow().getDecorView(), " http://example.com/saved. ") != null);
        // The negative button is the one expected to restore the saved desk.
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://example.com/saved", main.getModel().getCurrentUrl());
    }
}
