/*
 * Shows a help image chosen by the help_type extra. initializeView sets up the title bar and finds
 * the image view. initData maps the extra to a server type key and requests it through
 * MethodsRequest.getHelpImage. The returned image address is then loaded into the view with Glide.
 * An unknown or missing help_type sends no request and leaves the image empty.
 */
package com.privitor.dotbrowser.ui.activity;

import android.text.TextUtils;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bean.BaseEntity;
import com.privitor.dotbrowser.bean.response.HelpVo;
import com.privitor.dotbrowser.net.MethodsRequest;
import com.privitor.dotbrowser.net.retrofit.BaseObserver;
import com.privitor.dotbrowser.utils.MyUtils;
import com.thl.framework.statusbar.StatusBarTransluteUtils;

/**
 * 操作指引帮助界面
 *
 */
public class AppHelpActivity extends MyBaseAppActivity{

    /**
     * Set in initializeView and read in the network callback, so it has to be found before any
     * response arrives.
     */
    ImageView  helpImage ;

    @Override
    public void initializeView() {
        super.initPubTitleBar("操作指引", true);
        StatusBarTransluteUtils.newInstance(this).setStatusBarTransparent().setTextBlack(true);

        helpImage = findViewById(R.id.imageView_common_help);
    }


    @Override
    public void initData() {
        String type = getIntent().getStringExtra("help_type");

        // The mapping does not follow the names: game requests TYPE_DOUYIN and common_question
        // requests TYPE_WECHAT. Any other value, including null, matches no branch.
        if(TextUtils.equals(type,"qq")){
            getVoiceHelpImg("TYPE_QQ");
        }else if(TextUtils.equals(type,"game")){
            getVoiceHelpImg("TYPE_DOUYIN");
        }else if(TextUtils.equals(type,"xuanfu")){
            getVoiceHelpImg("TYPE_FLOATING_WINDOW");
        }else if(TextUtils.equals(type,"common_question")){
            getVoiceHelpImg("TYPE_WECHAT");
        }

    }



    public void getVoiceHelpImg(String type) {

        MethodsRequest.getHelpImage(type, new BaseObserver<BaseEntity<HelpVo>>(this) {
            @Override
            public void onNext(BaseEntity<HelpVo> helpResponse) {
                if (MyUtils.isResponseSuccess(helpResponse)) {

                    // A successful response without data changes nothing, leaving the image as it
                    // was.
                    if(helpResponse.getData()!= null){
                        LogUtils.d("thl aaa " + helpResponse.getData().getOrgImg());
                        // with(helpImage) ties the load to the lifecycle of the view's host.
                        Glide.with(helpImage).load(helpResponse.getData().getOrgImg()).into(helpImage);
                    }

                } else {
                    MyUtils.showToast(AppHelpActivity.this, getString(R.string.net_response_invalid));
                }
            }
        });
    }



    @Override
    public int thisLayoutResourceId() {
        return R.layout.activity_common_help;
    }

}
