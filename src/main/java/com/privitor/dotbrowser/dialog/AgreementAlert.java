/*
 * Builds and shows the privacy-terms dialog on a splash activity. It formats the agreement text
 * with the app name, turns two fixed phrases into tappable links, and hands the result to an
 * AgreementZhao dialog. Rejecting passes control to SecondAgreementHelper with a callback that can
 * rebuild this same dialog, and agreeing calls the activity's confirm().
 */
package com.privitor.dotbrowser.dialog;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.common.nicedialog.OnDialogClickListener;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bean.MySpannableString;
import com.privitor.dotbrowser.custom.ClickText;
import com.privitor.dotbrowser.utils.MyUtils;
import com.thl.commonframe.config.AppConfig;
import com.thl.thl_advertlibrary.activity.Fhad_BaseSplashActivity;
import com.thl.thl_advertlibrary.config.AdvertConfig;
import com.thl.thl_advertlibrary.helper.SecondAgreementHelper;

public class AgreementAlert {


    /**
     * 用户隐私条款弹窗
     * @param baseSplashActivity
     */
    public static void showAlertForZhaoruixing(Fhad_BaseSplashActivity baseSplashActivity){
        // The string resource is a format pattern whose placeholder receives AdvertConfig.appName.
        // Html.fromHtml then turns its markup into styled text before it is wrapped so spans can
        // be attached.
        String content = String.format(baseSplashActivity.getString(R.string.fhad_app_agreement),
                AdvertConfig.appName);
        MySpannableString spannableString =  new MySpannableString(Html.fromHtml(content));
        ClickText clickText = new ClickText(baseSplashActivity, AppConfig.url_agreement,"用户协议",
                MyUtils.getColor(baseSplashActivity,R.color.colorPrimary));
        // The span runs from the first occurrence of the phrase to four characters later, which is
        // exactly the phrase's length. The phrase must therefore appear in the formatted text, and
        // only its first match becomes a link.
        spannableString.setSpan(clickText,spannableString.toString().indexOf("用户协议"),
                spannableString.toString().indexOf("用户协议")+4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickText clickText2 = new ClickText(baseSplashActivity, AppConfig.url_private,"隐私政策",
                MyUtils.getColor(baseSplashActivity,R.color.colorPrimary));
        spannableString.setSpan(clickText2,spannableString.toString().indexOf("隐私政策"),
                spannableString.toString().indexOf("隐私政策")+4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Not cancelable by an outside tap or Back: the user has to agree or reject.
        AgreementZhao.newInstance("用户隐私条款",spannableString)
                .setOutCancel(false)
                .setCancel("不同意", new OnDialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        SecondAgreementHelper.onUserRejectAgreement(baseSplashActivity, new SecondAgreementHelper.ShowAgreementCallBack() {
                            @Override
                            public void showAgreement() {
                                // Re-entering the method builds the spans and a new dialog
                                // instance from scratch each time the helper asks for the
                                // agreement again.
                                showAlertForZhaoruixing(baseSplashActivity);
                            }
                        });
                    }
                })
                .setConfirm("同意并继续", new OnDialogClickListener() {
                    @Override
                    public void onClick(View view) {

                        baseSplashActivity.confirm();
                    }
                })
                .show(baseSplashActivity.getSupportFragmentManager());
    }


}
