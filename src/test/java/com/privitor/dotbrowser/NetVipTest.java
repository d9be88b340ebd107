/*
 * Exercises the VIP purchase screen on app state that setUp builds: a fresh app, a start request
 * that must yield a user, and a price request that must fill the shared goods list before any test
 * runs. One test checks that the server's goods are listed and that both payment choices end in
 * the pay-failed dialog. The other sets the static WxRequest.paidForTest flag so a payment counts
 * as paid, and checks that a guest is then offered the login screen; tearDown clears that flag so
 * it cannot leak into later tests.
 */
package com.privitor.dotbrowser;

import static com.privitor.dotbrowser.NetTestSupport.dialogText;
import static com.privitor.dotbrowser.NetTestSupport.freshApp;
import static com.privitor.dotbrowser.NetTestSupport.waitFor;
import static com.privitor.dotbrowser.NetTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import apache.rio.kluas_third.wx.net.WxRequest;

import com.privitor.dotbrowser.helper.AppInitialHelper;
import com.privitor.dotbrowser.ui.activity.LoginActivity;
import com.privitor.dotbrowser.ui.activity.VipUpdateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NetVipTest {

    @Before
    public void setUp() throws Exception {
        freshApp();
        // The goods list is static on MyApplication, so it is emptied first; otherwise the size
        // check in the wait below could pass on entries left by an earlier test.
        MyApplication.goodsInfoCliVo.clear();
        AppInitialHelper.appStartRequest(RuntimeEnvironment.getApplication());
        AppInitialHelper.getBuyPrice();
        // Blocks until both requests above have answered, because building VipUpdateActivity
        // before that would bind an empty goods list.
        waitFor(() -> MyApplication.userInfo != null && MyApplication.goodsInfoCliVo.size() > 0);
    }

    @After
    public void tearDown() {
        WxRequest.paidForTest = false;
    }

    @Test
    public void showsServerGoodsAndBothPaymentsEndUnpaid() throws Exception {
        VipUpdateActivity vip = Robolectric.buildActivity(VipUpdateActivity.class).setup().get();
        RecyclerView grid = vip.findViewById(R.id.recyclerView_vip_pay);
        // The item count and the price and name texts below all come from the same server response
        // the setUp requests loaded.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertNotNull(withText(grid, "季度会员"));
        assertNotNull(withText(grid, "¥98.00"));
        String failed = vip.getString(R.string.pay_failed);

        vip.findViewById(R.id.tv_pay_sure).performClick(); // WeChat Pay is preselected
        waitFor(() -> dialogText(vip, failed) != null);
        // Every dialog fragment is dismissed so that the second payment's failure dialog is a new
        // one and not the first still showing; the two-second idle then runs the dismissal and any
        // queued main-looper work before the next click.
        for (Fragment f : vip.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) ((DialogFragment) f).dismissAllowingStateLoss();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ((RadioButton) vip.findViewById(R.id.cb_alibaba)).setChecked(true);
        // Same pay button, now with the other payment option checked, which must fail the same
        // way.
        vip.findViewById(R.id.tv_pay_sure).performClick();
        waitFor(() -> dialogText(vip, failed) != null);
    }

    @Test
    public void paidGuestIsOfferedTheLogin() throws Exception {
        WxRequest.paidForTest = true;
        VipUpdateActivity vip = Robolectric.buildActivity(VipUpdateActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        vip.findViewById(R.id.tv_pay_sure).performClick();
        waitFor(() -> dialogText(vip, "立即登录") != null);

        dialogText(vip, "立即登录").performClick();
        // Choosing login must make LoginActivity the next activity the VIP screen starts.
        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
