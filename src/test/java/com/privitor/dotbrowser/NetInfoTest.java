/*
 * Robolectric tests of server-backed info screens. Each test first points the app at the
 * in-process LocalServer and clears the held user. The tests send feedback and read it back
 * through LocalServer.messages(). They wait for a help image and a QQ contact loaded from the
 * server. They check the privacy link's target and extras. Finally they swap the server's data
 * directory to publish a newer version, then restore it in a finally block.
 */
package com.privitor.dotbrowser;

import static com.privitor.dotbrowser.NetTestSupport.dialogText;
import static com.privitor.dotbrowser.NetTestSupport.freshApp;
import static com.privitor.dotbrowser.NetTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privitor.dotbrowser.activity.MainActivity;
import com.privitor.dotbrowser.helper.AppInitialHelper;
import com.privitor.dotbrowser.ui.activity.AboutUsActivity;
import com.privitor.dotbrowser.ui.activity.AdviceActivity;
import com.privitor.dotbrowser.ui.activity.AppHelpActivity;
import com.privitor.dotbrowser.ui.activity.ServerContactActivity;
import com.thl.commonframe.config.AppConfig;
import com.thl.thl_advertlibrary.activity.Fhad_WebPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class NetInfoTest {

    @Before
    public void setUp() throws Exception {
        freshApp();
    }

    @Test
    public void feedbackReachesServerAndEmptyIsRefused() throws Exception {
        // Requests a guest first, so the feedback carries a user id to compare with.
        AppInitialHelper.appStartRequest(RuntimeEnvironment.getApplication());
        waitFor(() -> MyApplication.userInfo != null);
        // Recording the count first puts the new message at index before.
        int before = LocalServer.messages().size();
        Intent mood = new Intent(RuntimeEnvironment.getApplication(), AdviceActivity.class).putExtra("mood", "开心");
        AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class, mood).setup().get();
        // The mood extra gives the screen the title checked here.
        assertEquals("我的树洞", ((TextView) advice.findViewById(R.id.pub_title_title)).getText().toString());

        advice.findViewById(R.id.bt_confirm).performClick();
        // The empty form is refused with a toast and sends nothing; the later count grows by
        // exactly one.
        assertEquals("反馈内容不可为空", ShadowToast.getTextOfLatestToast());
        ((EditText) advice.findViewById(R.id.et_input_content)).setText("今天很好");
        ((EditText) advice.findViewById(R.id.et_input_contact)).setText("13800000000");
        advice.findViewById(R.id.bt_confirm).performClick();
        waitFor(() -> dialogText(advice, "反馈成功") != null);

        assertEquals(before + 1, LocalServer.messages().size());
        // The stored message is the mood, a newline, then the content; the contact is not part of
        // it.
        assertEquals("开心\n今天很好", LocalServer.messages().get(before).get("message").getAsString());
        assertEquals(MyApplication.userInfo.getId(), LocalServer.messages().get(before).get("userId").getAsLong());
    }

    @Test
    public void helpImageAndServiceQqComeFromServer() throws Exception {
        // help_type qq selects the help image, which appears once the download has set the
        // drawable.
        Intent help = new Intent(RuntimeEnvironment.getApplication(), AppHelpActivity.class).putExtra("help_type", "qq");
        ImageView image = Robolectric.buildActivity(AppHelpActivity.class, help).setup().get().findViewById(R.id.imageView_common_help);
        waitFor(() -> image.getDrawable() != null);

        ServerContactActivity contact = Robolectric.buildActivity(ServerContactActivity.class).setup().get();
        TextView qq = contact.findViewById(R.id.tv_contract_qq);
        // The contact screen fills in the QQ number it received from the server.
        waitFor(() -> qq.getText().toString().equals("QQ：800123456"));
    }

    @Test
    public void aboutLinksOpenThePages() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.tv_private).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(Fhad_WebPageActivity.class.getName(), next.getComponent().getClassName());
        boolean hasUrl = false;
        // Every extra is scanned, because this test does not depend on the key under which the URL
        // is passed.
        for (String key : next.getExtras().keySet()) hasUrl |= AppConfig.url_private.equals(next.getExtras().get(key));
        assertTrue(hasUrl);
    }

    @Test
    public void browserStartShowsTheUpdateDialogForANewerVersion() throws Exception {
        // A temporary data dir whose version.json lists VersionCode 2 with a description.
        File old = LocalServer.DATA, dir = Files.createTempDirectory("update").toFile();
        Files.write(new File(dir, "version.json").toPath(), ("{\"com.privitor.dotbrowser\": {\"VersionCode\": 2, \"Version\": \"1.1\","
                + " \"AppUrl\": \"app/apk/dotbrowser.apk\", \"Description\": \"修复已知问题\"}}").getBytes(StandardCharsets.UTF_8));
        LocalServer.DATA = dir; // the server's own data publishes the app's current version
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The update dialog comes from an async check, so the test waits until a dialog is
            // showing.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            // The dialog's message is the new-version string, a newline, then the published
            // Description.
            assertNotNull(NetTestSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    main.getString(R.string.zas_have_new_version) + "\n修复已知问题"));
        } finally {
            // Restoring DATA in finally keeps other tests on the original data even when this one
            // fails.
            LocalServer.DATA = old;
        }
    }
}
