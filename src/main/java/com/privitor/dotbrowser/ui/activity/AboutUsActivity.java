/*
 * Builds the about screen: a title bar, a transparent status bar with dark text, the version name
 * from AppBuildConfig, and two links that open the privacy policy and user agreement in
 * Fhad_WebPageActivity. A record-filing row shows the code from AdvertConfig.freeTimeModel when
 * one is loaded, and is hidden otherwise. Tapping the row opens the filing URL from the same
 * model.
 */
package com.privitor.dotbrowser.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privitor.dotbrowser.R;
import com.thl.commonframe.config.AppConfig;
import com.thl.framework.statusbar.StatusBarTransluteUtils;
import com.thl.thl_advertlibrary.activity.Fhad_WebPageActivity;
import com.thl.thl_advertlibrary.config.AdvertConfig;
import com.thl.thl_advertlibrary.config.AppBuildConfig;

/***
 * 关于软件
 */
public class AboutUsActivity extends MyBaseAppActivity {


    @Override
    public void initializeView() {
        super.initializeView();

        String titleString = this.getString(R.string.me_setting_about_us);

        super.initPubTitleBar(titleString, true);

        StatusBarTransluteUtils.newInstance(this).setStatusBarTransparent().setTextBlack(true);

        TextView tv_version_name = findViewById(R.id.tv_version_name);

        findViewById(R.id.tv_private).setOnClickListener(v -> Fhad_WebPageActivity.openActivity(AboutUsActivity.this, AppConfig.url_private, "隐私政策"));
        findViewById(R.id.tv_user_agreement).setOnClickListener(v -> Fhad_WebPageActivity.openActivity(AboutUsActivity.this, AppConfig.url_agreement, "用户协议"));


        tv_version_name.setText("版本号：" + AppBuildConfig.getInstance().getVersionName());





        final TextView tv_beian_id = (TextView) findViewById(R.id.beianid);

        final LinearLayout ll_beian = (LinearLayout) findViewById(R.id.beian);

        // Both the model and its code must be non-null. If either is missing, the whole row is
        // hidden rather than showing an empty label.
        if (AdvertConfig.freeTimeModel != null && AdvertConfig.freeTimeModel.getF_BeianCode() != null ) {


            tv_beian_id.setText(AdvertConfig.freeTimeModel.getF_BeianCode().toString());

        } else {
            ll_beian.setVisibility(View.GONE);
        }

        // The listener is attached even when the row is gone; a gone view receives no taps. The
        // URL is read at tap time, not when the screen is built.
        ll_beian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String beianUrl = AdvertConfig.freeTimeModel.getF_BeianUrl();
                Fhad_WebPageActivity.openActivity(mContext, beianUrl, "应用备案");
            }
        });


    }


    @Override
    public int thisLayoutResourceId() {
        return R.layout.activity_about;
    }


}
