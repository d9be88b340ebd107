/*
 * Lets the user sign in through QQ or WeChat and then records the session. Tapping a login row
 * hands control to the third-party SDK, whose success callback posts the user info on the
 * EventBus. The matching updateUI method receives it on the main thread and builds a login
 * request, with user type 3 for QQ or 2 for WeChat. A successful server reply is merged with the
 * third-party nickname and avatar and saved by saveLoginState; the activity then shows a loading
 * dialog and finishes about a second later. The agreement and privacy links open web pages, while
 * skip and back only finish.
 */
package com.privitor.dotbrowser.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apache.rio.kluas_third.qq.TencentHelper;
import apache.rio.kluas_third.qq.TencentListener;
import apache.rio.kluas_third.qq.bean.QQUserInfo;
import apache.rio.kluas_third.wx.WXchatListener;
import apache.rio.kluas_third.wx.bean.WXUserInfo;
import apache.rio.kluas_third.wx.event.WxMsg;
import apache.rio.kluas_third.wx.net.WxMgr;
import apache.rio.kluas_third.wx.net.WxRequest;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.common.nicedialog.BaseNiceDialog;
import com.common.nicedialog.NiceDialog;
import com.privitor.dotbrowser.MyApplication;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bean.BaseEntity;
import com.privitor.dotbrowser.bean.request.LoginRequestBean;
import com.privitor.dotbrowser.bean.response.UserVo;
import com.privitor.dotbrowser.net.MethodsRequest;
import com.privitor.dotbrowser.net.retrofit.BaseObserver;
import com.privitor.dotbrowser.utils.MyUtils;
import com.thl.commonframe.config.AppConfig;
import com.thl.framework.base.BaseActivity;
import com.thl.framework.statusbar.StatusBarTransluteUtils;
import com.thl.thl_advertlibrary.activity.Fhad_WebPageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends MyBaseAppActivity {
    private TextView mTvNotify, mTvPrivacy, tvSkip;
    protected BaseActivity mContext;
    private LinearLayout wxLoginLayout, qqLoginLayout;
    ImageView backBtn;
    Handler handler;
    private static final String TAG = LoginActivity.class.getSimpleName();
    private long exitTime = 0;
    boolean isBind = false;
    //针对QQ登录的回调监听
    private TencentListener tencentListener = new TencentListener() {
        @Override
        public void onFailed(Exception e) {
            LogUtils.e(TAG, "qq third error:" + e.getMessage());
            ToastUtils.showShort("QQ登录异常,请换其他方式登录");

        }

        @Override
        public void onLoginSuccess(QQUserInfo user, String openId) {
            super.onLoginSuccess(user, openId);


            LogUtils.d(TAG, "qq onLoginSuccess, user: " + user.toString());
            LogUtils.d(TAG, "qq onLoginSuccess ,openId:" + openId);
            // The openId arrives separately, so it is copied into the user before posting;
            // requestQQLogin reads it from there as the login openid.
            user.setOpenId(openId);
            // Posted rather than handled directly; updateUI(QQUserInfo) picks it up on the main
            // thread, but only while this activity is registered with the default EventBus.
            EventBus.getDefault().post(user);
        }
    };

    //针对微信登录的回调监听

    private WXchatListener wXchatListener = new WXchatListener() {

        @Override
        public void onFailed(Exception e) {
            LogUtils.e(TAG, "wechat login,onFailed :" + e.getMessage());
            ToastUtils.showShort("微信登录异常，请换其他方式登录:" + e.getMessage());
        }

        @Override
        public void onLoginSuccess(WXUserInfo user) {
            super.onLoginSuccess(user);
            // As on the QQ path, the result travels through the EventBus, here to
            // updateUI(WXUserInfo).
            EventBus.getDefault().post(user);

        }

    };

    @Override
    public void initializeView() {
        StatusBarTransluteUtils.newInstance(this).setStatusBarTransparent();
        mTvNotify = findViewById(R.id.login_main_privacy);
        mTvPrivacy = findViewById(R.id.login_privacy);
        tvSkip = findViewById(R.id.tv_skip);
        wxLoginLayout = findViewById(R.id.ll_login_wechat);
        qqLoginLayout = findViewById(R.id.ll_login_qq);
        backBtn = findViewById(R.id.iv_back_btn);
        mContext = this;
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set back to true whenever the activity returns to the foreground, undoing the false that
        // is set just before a third-party login starts.
        isNumberLockShowForCur = true;
    }

    protected void initListener() {

        wxLoginLayout.setOnClickListener(view -> goWxLogin());
        qqLoginLayout.setOnClickListener(view -> goQQLogin());

        mTvNotify.setOnClickListener(view -> {// 用户协议
            Fhad_WebPageActivity.openActivity(LoginActivity.this, AppConfig.url_agreement, "用户协议");
        });
        mTvPrivacy.setOnClickListener(view -> {// 隐私政策
            Fhad_WebPageActivity.openActivity(LoginActivity.this, AppConfig.url_private, "隐私政策");
        });
        backBtn.setOnClickListener(view ->
                finish()
        );
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void requestQQLogin(QQUserInfo user) {

        LoginRequestBean reqO = new LoginRequestBean();
        // User type 3 marks a QQ login; the WeChat path sends 2.
        reqO.setUserType(3);
        reqO.setOpenid(user.getOpenId());
        reqO.setNickname(user.getNickname());
        reqO.setAvatar(user.getFigureurl());


        LogUtils.d(TAG, "req_login:" + reqO.toString());

        MethodsRequest.login(reqO, new BaseObserver<BaseEntity<UserVo>>() {
            @Override
            public void onNext(BaseEntity<UserVo> entity) {
                if (MyUtils.isResponseSuccess(entity)) {
                    UserVo userInfo = entity.getData();
                    // A success reply with null data does nothing: no toast, no saved state, and
                    // the activity stays open.
                    if (userInfo != null) {
                        // The server's UserVo is overwritten with the QQ nickname, avatar and user
                        // type before it is saved.
                        userInfo.setNickname(user.getNickname());
                        MyUtils.setNickName(user.getNickname());
                        userInfo.setAvatar(user.getFigureurl());
                        userInfo.setUserType(3);
                        ToastUtils.showShort("QQ登录成功");
                        saveLoginState(userInfo, null);
                        LogUtils.d(TAG, "QQ login ok! ");
                    }

                } else if (MyUtils.isResponseInvalid(entity)) {
                    // Reached when the reply is not a success but MyUtils.isResponseInvalid
                    // reports it as an invalid token.
                    ToastUtils.showShort("Token 过期");
                } else {
                    LogUtils.d(TAG, "qq server,error : " + entity.toString());
                    ToastUtils.showShort("QQ登录异常,请换其他方式登录");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                ToastUtils.showShort("QQ服务器异常，请换其他方式登录");
                Exception exception = new Exception(TAG + ": qq onError ");
                exception.printStackTrace();
                LogUtils.e("qq setvice onError  : " + e.getMessage());
            }

        });
    }

    /**
     * 腾讯QQ登录
     */
    private void goQQLogin() {

        // Cleared before the SDK takes over; onResume sets it to true again when the user comes
        // back.
        isNumberLockShowForCur = false;
        TencentHelper.toTencentlogin(mContext, tencentListener);

    }

    //微信登录
    private void goWxLogin() {
        isNumberLockShowForCur = false;
        WxRequest.goLogin(mContext, wXchatListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveWxEvent(WxMsg wxMsg) {

        LogUtils.e(TAG, "onReceiveWxEvent :" + wxMsg.getResp());
        WxMgr.handlerResp(wxMsg.getResp(), wXchatListener);
    }

    private void requestWXLogin(WXUserInfo user, LoginRequestBean reqO) {

        MethodsRequest.login(reqO, new BaseObserver<BaseEntity<UserVo>>() {
            @Override
            public void onNext(BaseEntity<UserVo> entity) {
                // Unlike the QQ path, there is no separate invalid-token case here; every reply
                // that is not a success gets the generic WeChat error toast.
                if (MyUtils.isResponseSuccess(entity)) {

                    UserVo userInfo = entity.getData();
                    if (userInfo != null) {
                        userInfo.setNickname(user.getNickname());
                        MyUtils.setNickName(user.getNickname());
                        userInfo.setAvatar(user.getHeadimgurl());
                        // User type 2 marks WeChat, matching the type sent in the request.
                        userInfo.setUserType(2);
                        ToastUtils.showShort("微信登录成功");
                        saveLoginState(userInfo, null);
                        LogUtils.d(TAG, "wechat login ok! ");
                    }

                } else {
                    LogUtils.d(TAG, "wechat server,error : " + entity.toString());
                    ToastUtils.showShort("微信登录异常，请换其他方式登录");

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.showShort("微信服务器异常，请换其他方式登录");
                LogUtils.e(TAG, "wechat server, 服务器 error : " + e.getMessage());
            }

        });
    }

    private void saveLoginState(UserVo userVo, String phoneNumber) {//保存用户数据
        // Both callers pass null, so the mobile number already in the server's UserVo is kept.
        if (!TextUtils.isEmpty(phoneNumber)) {
            userVo.setMobile(phoneNumber);
        }

        // Assigned before saveUserToLocal, which receives only the context, and before the UserVo
        // is posted to other EventBus subscribers.
        MyApplication.userInfo = userVo;
        LogUtils.d("login info:" + userVo);
        //persist the login info locally.
        MyUtils.saveUserToLocal(this);
        MyUtils.setLoginFlag(true);
        LogUtils.d("LoginActivity", userVo.toString());
        EventBus.getDefault().post(userVo);

        // Message 1 reaches mHandler after 1000 ms, which dismisses the loading dialog and
        // finishes, so the dialog shown below stays up for roughly that second.
        mHandler.sendEmptyMessageDelayed(1, 1000);

        // runOnUiThread makes sure the dialog is shown on the main thread, whichever thread
        // delivered the server reply.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showloadingDialog();
            }
        });

    }

    @Override
    public void initData() {

    }


    private BaseNiceDialog loadingDialog;

    private void showloadingDialog() {
        loadingDialog = NiceDialog.init()
                .setLayoutId(R.layout.loading_layout2)//设置dialog布局文件
                .setTheme(R.style.dialog)//设置主题
                .setWidth(150)//设置dialog宽度
                .setDimAmount(0.0f)//设置灰色度
                .show(getSupportFragmentManager());
    }

    /**
     * Created without a Looper argument, so it is tied to the thread that constructs the activity,
     * normally the main thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Dismissed only while isStateEnable() holds; a null dialog, or any exception
                // thrown while dismissing, is skipped.
                if (loadingDialog != null && isStateEnable()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {

            } finally {
                // Placed in finally so the activity finishes even when dismissing fails.
                finish();
            }

        }

    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(WXUserInfo user) {
        LogUtils.d(TAG, "wechat login,onSuccess :" + user);

        // Builds the WeChat login request from the SDK user: type 2, its openid, nickname and head
        // image URL.
        LoginRequestBean reqO_wechat = new LoginRequestBean();
        reqO_wechat.setUserType(2);
        reqO_wechat.setOpenid(user.getOpenid());
        reqO_wechat.setNickname(user.getNickname());
        reqO_wechat.setAvatar(user.getHeadimgurl());

        LogUtils.d(TAG, "wechat req_login:" + reqO_wechat.toString());


        requestWXLogin(user, reqO_wechat);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(QQUserInfo user) {

        // Receives the QQ user posted by tencentListener, whose openId was set just before
        // posting.
        requestQQLogin(user);

    }

    @Override
    public int thisLayoutResourceId() {
        return R.layout.activity_login;
    }
}
