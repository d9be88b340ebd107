/*
 * Feedback form. An optional mood extra switches the title and hints between two wordings. On
 * confirm, the text and contact are sent to the server through MethodsRequest.suggestion, with a
 * non-empty mood prefixed on its own line. A successful response shows a thank-you dialog whose
 * button closes the activity; any other response shows an invalid-response toast.
 */
package com.privitor.dotbrowser.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.common.nicedialog.OnDialogClickListener;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bean.BaseEntity;
import com.privitor.dotbrowser.bean.request.SuggestRequestBean;
import com.privitor.dotbrowser.bean.response.SuggestVo;
import com.privitor.dotbrowser.dialog.RectangleDialog;
import com.privitor.dotbrowser.net.MethodsRequest;
import com.privitor.dotbrowser.net.retrofit.BaseObserver;
import com.privitor.dotbrowser.utils.MyUtils;
import com.thl.framework.statusbar.StatusBarTransluteUtils;

/**
 * 用户反馈 界面的activity
 *
 */
public class AdviceActivity extends MyBaseAppActivity {

    private EditText et_input_content, et_input_contact;

    /**
     * Empty by default, then overwritten in getArgumentsFromBundle, where it becomes null if the
     * extra is absent. Both values skip the prefix, because TextUtils.isEmpty treats null as
     * empty.
     */
    private String mood = "";


    @Override
    public void initializeView() {

        super.initializeView();
        StatusBarTransluteUtils.newInstance(this).setStatusBarTransparent().setTextBlack(true);

        et_input_content = findViewById(R.id.et_input_content);
        et_input_contact = findViewById(R.id.et_input_contact);

        // Must follow the findViewById calls, because it sets hints on both fields.
        getArgumentsFromBundle();

        // The activity itself is the listener, so onClick below handles the confirm button.
        findViewById(R.id.bt_confirm).setOnClickListener(this);
    }




    private void getArgumentsFromBundle() {

        mood = getIntent().getStringExtra("mood");



        // The wording depends on whether the extra exists, not on its value. An extra holding an
        // empty string still selects the first wording but adds no prefix to the message.
        if (getIntent().hasExtra("mood")) {

            super.initPubTitleBar("我的树洞", true);

            et_input_content.setHint("欢迎你来这里大胆的分享你的心事，或者反馈你的意见，保守秘密的开发者会随机给你回复哦~");
            et_input_contact.setHint("请留下您的联系方式（电话或QQ）");

        } else {
            super.initPubTitleBar("用户反馈", true);

            et_input_content.setHint("欢迎您提出宝贵建议或意见，我们会更好的为您服务：");
            et_input_contact.setHint("留下您的手机号码 方便我们联系您");
        }


    }


    @Override
    public void onClick(View v) {

        String content = et_input_content.getText().toString();


        // Only the content is required; an empty contact field is sent as an empty string.
        if (TextUtils.isEmpty(content)) {
            showToast("反馈内容不可为空", Toast.LENGTH_SHORT);
            return;
        }

        if (!TextUtils.isEmpty(mood)) {
            // For example, mood happy with content hi is sent as happy, a newline, then hi.
            content = mood + "\n" + content;
        }

        SuggestRequestBean suggestRequestBean = new SuggestRequestBean();

        suggestRequestBean.setMessage(content);

        suggestRequestBean.setMobile(et_input_contact.getText().toString());

        // Only onNext is overridden; failures are left to BaseObserver, which is given this
        // activity.
        MethodsRequest.suggestion(suggestRequestBean, new BaseObserver<BaseEntity<SuggestVo>>(this) {
            @Override
            public void onNext(BaseEntity<SuggestVo> suggestVoBaseEntity) {
                if (MyUtils.isResponseSuccess(suggestVoBaseEntity)) {

                    // Only the confirm button calls finish, so closing the dialog any other way
                    // leaves the form open.
                    RectangleDialog.newInstance("反馈成功", "感谢您的反馈，我会尽快改善问题，谢谢您的关注！")
                            .setOutCancel(true)
                            .setConfirm("我知道了", new OnDialogClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }

                            })
                            .show(getSupportFragmentManager());

                } else {
                    MyUtils.showToast(AdviceActivity.this, getString(R.string.net_response_invalid));
                }
            }
        });


    }


    @Override
    public int thisLayoutResourceId() {
        return R.layout.activity_advice;
    }


}
