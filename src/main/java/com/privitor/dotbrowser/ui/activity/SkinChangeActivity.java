/*
 * Theme-change screen: it sets up a title bar with a done action and a transparent status bar with
 * dark text. Every click routed to onClicked ends the same way, whether it comes from one of the
 * four radio buttons, the preview image or the title bar's text action: a delayed skin-change
 * message on the default EventBus, a toast and an analytics event.
 */
package com.privitor.dotbrowser.ui.activity;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.message.DataOperatMessage;
import com.privitor.dotbrowser.utils.MyUtils;
import com.thl.framework.statusbar.StatusBarTransluteUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class SkinChangeActivity extends MyBaseAppActivity {
    /**
     * These fields are filled and later cleared by SkinChangeActivity_ViewBinding, so they are
     * null before binding and after unbind.
     */
    @BindView(R.id.imageView_skin_show)
    ImageView skinShow;
    @BindView(R.id.rb_skin_default)
    RadioButton skinDefault;
    @BindView(R.id.rb_skin_blue)
    RadioButton skinBlue;
    @BindView(R.id.rb_skin_red)
    RadioButton skinRed;
    @BindView(R.id.rb_skin_bg_green)
    RadioButton skinGreen;


    @Override
    public int thisLayoutResourceId() {
        return R.layout.activity_skin_change;
    }

    @Override
    public void initializeView() {
        super.initializeView();
        super.initPubTitleBar("更改主题", true,"完成");
        StatusBarTransluteUtils.newInstance(this).setStatusBarTransparent().setTextBlack(true);
    }



    /**
     * Click listeners run on the main thread, so the no-argument Handler below is bound to the
     * main looper and the message is posted there 1000 ms later; the runnable holds no reference
     * to this activity.
     */
    @OnClick({R.id.rb_skin_default, R.id.rb_skin_blue, R.id.rb_skin_red, R.id.rb_skin_bg_green,R.id.pub_title_menu_text,R.id.imageView_skin_show})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_skin_default:
                break;
            case R.id.rb_skin_blue:
                break;
            case R.id.rb_skin_red:
                break;
            case R.id.rb_skin_bg_green:
                break;
        }
        // notify listeners of the skin change after a short delay
        new Handler().postDelayed(()-> EventBus.getDefault().post(new DataOperatMessage(DataOperatMessage.SKIN_CHANGE_SUCCESS)),1000);
        MyUtils.showToast("换肤成功！");
        MobclickAgent.onEvent(this,"genggaizhuti");
    }
}
