/*
 * Settings screen offering logout, account cancellation and an about page, with the first two
 * shown only while logged in. Logout and a successful cancellation both go through logOut. logOut
 * clears the login flag and the cached user, reruns the app start request and posts a
 * LoginOutEvent on the default EventBus. Cancellation needs confirmation in a dialog and a
 * successful server reply before anything local changes.
 */
package com.privitor.dotbrowser.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import apache.rio.kluas_base.utils.SPUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.nicedialog.OnDialogClickListener;
import com.privitor.dotbrowser.MyApplication;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bean.BaseEntity;
import com.privitor.dotbrowser.dialog.CommonTTypeDialog;
import com.privitor.dotbrowser.helper.AppInitialHelper;
import com.privitor.dotbrowser.net.MethodsRequest;
import com.privitor.dotbrowser.net.retrofit.BaseObserver;
import com.privitor.dotbrowser.utils.MyUtils;
import com.thl.framework.event.LoginOutEvent;
import com.thl.framework.statusbar.StatusBarTransluteUtils;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends MyBaseAppActivity {
    @BindView(R.id.menu_login_out)
    TextView loginOut;

    @BindView(R.id.menu_cancel_user)
    TextView cancelAccount;

    @Override
    public void initializeView() {
        super.initializeView();
        super.initPubTitleBar("设置", true);
        StatusBarTransluteUtils.newInstance(this).setStatusBarTransparent().setTextBlack(true);
    }

    @OnClick({
            R.id.menu_login_out,
            R.id.menu_cancel_user,
            R.id.menu_about_me
    })
    public void onClicked(View view){
        switch (view.getId()){
            case R.id.menu_login_out:
                // Logout is purely local: no server call is made, and the screen then closes.
                logOut();
                MyUtils.showToast(this, getString(R.string.mine_logout_hint));
                finish();
                break;
            case R.id.menu_cancel_user:
                handleCancelAccount();
                break;
            case R.id.menu_about_me:
                startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
                break;
        }
    }

    /**
     * 注销账号
     */
    public void handleCancelAccount() {
        // The button set with setCancel carries the confirm label and runs the cancellation, while
        // the one set with setConfirm carries the cancel label and has no listener.
        CommonTTypeDialog.newInstance("注销账户", "确定要注销账号吗？一旦注销数据将无法恢复。")
                .setOutCancel(true)
                .setCancel("确认", new OnDialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelAccount(SettingActivity.this);
                    }
                })
                .setConfirm("取消", null)
                .show(getSupportFragmentManager());
    }

    private void cancelAccount(final Context context) {
        MethodsRequest.cancelAccount(new BaseObserver<BaseEntity>(){
            @Override
            public void onNext(BaseEntity entity) {
                // Saved login info is removed and the local logout happens only when the server
                // accepts the cancellation, and this screen stays open.
                if (MyUtils.isResponseSuccess(entity)) {
                    // The stored login_info entry is removed through SPUtils before logOut resets
                    // the in-memory state.
                    SPUtils.remove(context, "login_info");
                    logOut();
                    MyUtils.showToast(SettingActivity.this, "注销成功！");
                } else {
                    MyUtils.showToast(SettingActivity.this, getString(R.string.net_response_invalid));
                }
            }
        });
    }

    private void logOut() {
        // The flag and the cached user are cleared first, so appStartRequest and the LoginOutEvent
        // subscribers both run after the logged-out state is set.
        MyUtils.setLoginFlag(false);
        MyApplication.userInfo = null;
        AppInitialHelper.appStartRequest(SettingActivity.this);

        EventBus.getDefault().post(new LoginOutEvent(true));
    }

    @Override
    public void initData() {
        // Visibility is set from the login state at the moment initData runs.
        if(MyUtils.isLogin()){
            cancelAccount.setVisibility(View.VISIBLE);
            loginOut.setVisibility(View.VISIBLE);
        }else{
            cancelAccount.setVisibility(View.GONE);
            loginOut.setVisibility(View.GONE);
        }
    }

    @Override
    public int thisLayoutResourceId() {
        return R.layout.activity_setting;
    }
}
