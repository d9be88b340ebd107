/*
 * Launch screen built on the advert library's splash base class, overriding its hooks. It inflates
 * the splash layout in full-screen mode and fills in the base class's button and content fields.
 * It keeps two preference values: a launch counter under number_of_used, raised by one each time
 * gotoMainActivity opens MainActivity and closes this screen, and an Accept_Agreement flag that
 * this class only ever sets to true.
 */
package com.privitor.dotbrowser.ui.activity;

import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.activity.MainActivity;
import com.privitor.dotbrowser.dialog.AgreementAlert;
import com.privitor.dotbrowser.helper.AppInitialHelper;
import com.privitor.dotbrowser.utils.MyUtils;
import com.thl.commonframe.config.PreferenceConfig;
import com.thl.framework.statusbar.StatusBarTransluteUtils;
import com.thl.thl_advertlibrary.activity.Fhad_BaseSplashActivity;

public class SplashActivity extends Fhad_BaseSplashActivity {

    private static final String TAG = SplashActivity.class.getName();

    private TextView appNameTextView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_splash);

        StatusBarTransluteUtils.newInstance(this).setStatusBarTransparent().setTextBlack(true);
        MyUtils.setImmersionBar(this);
        hideStatusBar();
        // bt_confirm and rl_content are fields of the base class, assigned here from the splash
        // layout that was just set.
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);

        appNameTextView = (TextView) findViewById(R.id.tv_app_name);

        appNameTextView.setText(getResources().getString(R.string.app_name));

    }

    private void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public boolean isVip() {
        return false;
    }

    @Override
    public int numberUsed() {
        return PreferenceConfig.getKeyValue("number_of_used", Integer.class);
    }

    @Override
    public void skip() {
        gotoMainActivity();
    }

    @Override
    public void isAgree(boolean agreed) {
        // A false answer writes nothing, so an earlier acceptance stays stored.
        if (agreed) {
            PreferenceConfig.setKeyValue("Accept_Agreement", true);
        }
    }

    @Override
    public boolean isAccept() {
        return PreferenceConfig.getKeyValue("Accept_Agreement", boolean.class);
    }

    @Override
    public void showAgreementAlert() {
        AgreementAlert.showAlertForZhaoruixing(this);
    }

    @Override
    public void initData() {
        AppInitialHelper.initApp(this);
    }

    /**
     * 启动 主页面 并 关闭当前页面
     */
    public void gotoMainActivity() {
        // Reads the counter and stores it plus one, e.g. 0 becomes 1, so isFirst returns false
        // from then on.
        PreferenceConfig.setKeyValue("number_of_used", numberUsed() + 1);
        MyUtils.startActivityThenKill(this, MainActivity.class);
    }


    public boolean isFirst() {
        int num = PreferenceConfig.getKeyValue("number_of_used", Integer.class);
        return num == 0;
    }

}
