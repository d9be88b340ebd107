/*
 * Robolectric tests of how the app starts. SplashActivity shows the AgreementZhao consent dialog
 * until the Accept_Agreement preference is true. LaunchActivity passes a view intent on to
 * MainActivity. Each test finds the showing dialog after running the looper, then presses its
 * buttons or sends an outside touch and back. It then checks which activity was started, the saved
 * preference, and whether the screen finishes.
 */
package com.privitor.dotbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.privitor.dotbrowser.activity.LaunchActivity;
import com.privitor.dotbrowser.activity.MainActivity;
import com.privitor.dotbrowser.dialog.AgreementZhao;
import com.privitor.dotbrowser.ui.activity.SplashActivity;
import com.thl.commonframe.config.PreferenceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FoundStartTest {

    /**
     * Running the looper first commits pending fragment transactions; only a dialog that is
     * currently showing counts, so a dismissed one yields null.
     */
    private static AgreementZhao shownAgreement(SplashActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof AgreementZhao && ((AgreementZhao) f).getDialog() != null && ((AgreementZhao) f).getDialog().isShowing()) return (AgreementZhao) f;
        }
        return null;
    }

    private static void assertStarted(android.app.Activity a, Class<?> target) {
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off Robolectric's queue, so a second call sees
        // the next start or null.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(target.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstStartAsksConsentAndAgreeingOpensMainActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AgreementZhao dialog = shownAgreement(splash);
        assertNotNull(dialog);
        // Until consent is given, no activity has been started.
        assertNull(shadowOf(splash).getNextStartedActivity());

        dialog.getDialog().findViewById(R.id.btn_my_sure).performClick();
        assertStarted(splash, MainActivity.class);
        // Agreeing stores the preference as true, which makes a later start skip the dialog.
        assertTrue(PreferenceConfig.getKeyValue("Accept_Agreement", Boolean.class));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void rejectingShowsTheConsentAgain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AgreementZhao first = shownAgreement(splash);
        first.getDialog().findViewById(R.id.btn_my_cancel).performClick();
        // After rejecting, a showing agreement is found again, while nothing is started and the
        // preference stays false.
        AgreementZhao second = shownAgreement(splash);
        assertNotNull(second);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(PreferenceConfig.getKeyValue("Accept_Agreement", Boolean.class));
    }

    @Test
    public void outsideTapOrBackLeavesTheConsentShowing() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AgreementZhao dialog = shownAgreement(splash);
        // An ACTION_OUTSIDE event at 0,0 stands for a tap outside; assertSame then shows that the
        // same dialog is still showing, not a new one.
        dialog.getDialog().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        dialog.getDialog().onBackPressed();
        assertSame(dialog, shownAgreement(splash));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterStartSkipsConsent() {
        // With consent stored beforehand, the splash goes straight to MainActivity.
        PreferenceConfig.setKeyValue("Accept_Agreement", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shownAgreement(splash));
        assertStarted(splash, MainActivity.class);
    }

    @Test
    public void viewIntentGoesOnToMainActivityOnceStorageIsGranted() {
        // Both storage permissions are granted up front, so the launch proceeds without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/page"));
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, view).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The view intent's action and data reach MainActivity unchanged.
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("http://example.com/page", next.getDataString());
        assertTrue(launch.isFinishing());
    }
}
