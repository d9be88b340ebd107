/*
 * Robolectric tests of account flows against an in-process LocalServer. Before each test, freshApp
 * points ServerConfig.baseUrl at the server and clears the held user. Replies arrive
 * asynchronously, so each step is followed by waitFor. It spins the main looper until a condition
 * holds on MyApplication.userInfo, the login flag or the latest toast. The tests cover the guest
 * start with the goods list, signing in with the WeChat and QQ buttons, logging out, and
 * cancelling an account.
 */
package com.privitor.dotbrowser;

import static com.privitor.dotbrowser.NetTestSupport.dialogText;
import static com.privitor.dotbrowser.NetTestSupport.freshApp;
import static com.privitor.dotbrowser.NetTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import apache.rio.kluas_base.utils.SPUtils;

import com.google.gson.Gson;
import com.privitor.dotbrowser.bean.BaseEntity;
import com.privitor.dotbrowser.bean.response.UserVo;
import com.privitor.dotbrowser.helper.AppInitialHelper;
import com.privitor.dotbrowser.net.MethodsRequest;
import com.privitor.dotbrowser.net.retrofit.BaseObserver;
import com.privitor.dotbrowser.ui.activity.LoginActivity;
import com.privitor.dotbrowser.ui.activity.SettingActivity;
import com.privitor.dotbrowser.utils.MyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NetAccountTest {

    @Before
    public void setUp() throws Exception {
        freshApp();
    }

    @Test
    public void firstStartGetsAndSavesGuestAndGoods() throws Exception {
        // Clearing first makes the size check below pass only on goods fetched by this request.
        MyApplication.goodsInfoCliVo.clear();
        AppInitialHelper.appStartRequest(RuntimeEnvironment.getApplication());
        AppInitialHelper.getBuyPrice();
        waitFor(() -> MyApplication.userInfo != null && MyApplication.goodsInfoCliVo.size() > 0);

        // A userType of 0 is a guest, which does not count as logged in.
        assertEquals(0, MyApplication.userInfo.getUserType());
        assertFalse(MyUtils.isLogin());
        // login_info holds encrypted JSON; decrypting and parsing it back must give the same user
        // id.
        String saved = (String) SPUtils.get(RuntimeEnvironment.getApplication(), "login_info", "");
        assertEquals(MyApplication.userInfo.getId(), new Gson().fromJson(MyUtils.decryptString(saved), UserVo.class).getId());
        // The local server's goods list has three entries, and the first one carries this
        // subtitle.
        assertEquals(3, MyApplication.goodsInfoCliVo.size());
        assertEquals("月度会员", MyApplication.goodsInfoCliVo.get(0).getSubTitle());
    }

    @Test
    public void weChatSignInEndsLoggedInAndSettingsLogsOut() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ll_login_wechat).performClick();
        waitFor(MyUtils::isLogin);
        // A WeChat sign-in ends with userType 2 and this nickname.
        assertEquals(2, MyApplication.userInfo.getUserType());
        assertEquals("微信用户", MyApplication.userInfo.getNickname());
        waitFor(() -> { // the screen closes a second after the sign-in
            // Each poll advances the looper by 100 ms, so the delayed close runs within about ten
            // polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return login.isFinishing();
        });

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // While logged in, settings shows both the logout and cancel-account entries.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.menu_login_out).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.menu_cancel_user).getVisibility());
        settings.findViewById(R.id.menu_login_out).performClick();
        assertFalse(MyUtils.isLogin());
        waitFor(() -> MyApplication.userInfo != null); // a guest again, from appStart
        assertEquals(0, MyApplication.userInfo.getUserType());
    }

    @Test
    public void cancelAccountDeletesItOnTheServer() throws Exception {
        // The QQ button signs in just as WeChat does.
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.ll_login_qq).performClick();
        waitFor(MyUtils::isLogin);
        UserVo account = MyApplication.userInfo;

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String token = account.getToken();
        account.setToken("unknown"); // the server refuses: nothing is cancelled here
        settings.findViewById(R.id.menu_cancel_user).performClick();
        dialogText(settings, "确认").performClick();
        // The server's refusal shows as the net_response_invalid toast.
        waitFor(() -> settings.getString(R.string.net_response_invalid).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(MyUtils.isLogin());
        // The saved login is kept, because the failed cancel left the user signed in.
        assertFalse("".equals(SPUtils.get(settings, "login_info", "")));

        account.setToken(token);
        settings.findViewById(R.id.menu_cancel_user).performClick();
        dialogText(settings, "确认").performClick();
        waitFor(() -> MyApplication.userInfo != null && MyApplication.userInfo.getUserType() == 0); // logged out, guest again

        // Putting the cancelled account back sends its old token with the next request.
        MyApplication.userInfo = account; // the old token is no longer known
        AtomicReference<BaseEntity<UserVo>> reply = new AtomicReference<>();
        // Only onNext is overridden; it stores the reply so the waiting thread can see it.
        MethodsRequest.getUserInfo(new BaseObserver<BaseEntity<UserVo>>() {
            @Override
            public void onNext(BaseEntity<UserVo> e) {
                reply.set(e);
            }
        });
        waitFor(() -> reply.get() != null);
        // An invalid response for the old token shows that the server really removed the account.
        assertTrue(MyUtils.isResponseInvalid(reply.get()));
    }
}
