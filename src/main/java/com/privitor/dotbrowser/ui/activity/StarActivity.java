/*
 * Daily horoscope screen. initData loads the sign list, shows a loading dialog and calls getStar,
 * which requests the day's reading for the chosen sign's pinyin. On a response it fills four
 * rating bars and the lucky-value and reading text views, then posts StarNumEvent. The chosen sign
 * comes from values saved through MyUtils, falling back to the defaults in starPinyin, starName
 * and starIcon. Tapping the title bar image opens a picker over the sign list; a choice saves the
 * new sign, refetches the reading and posts StarEvent.
 */
package com.privitor.dotbrowser.ui.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ObjectUtils;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bean.response.StarBean;
import com.privitor.dotbrowser.bean.response.StarInfoBean;
import com.privitor.dotbrowser.dialog.LoadNetDialog;
import com.privitor.dotbrowser.net.MethodsRequest;
import com.privitor.dotbrowser.net.retrofit.BaseObserver;
import com.privitor.dotbrowser.utils.DateUtils;
import com.privitor.dotbrowser.utils.MyUtils;
import com.kaelli.niceratingbar.NiceRatingBar;
import com.thl.framework.event.StarEvent;
import com.thl.framework.event.StarNumEvent;
import com.thl.framework.statusbar.StatusBarTransluteUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StarActivity extends MyBaseAppActivity {

    @BindView(R.id.summary_star)
    NiceRatingBar summaryStar;
    //爱情
    @BindView(R.id.love_star)
    NiceRatingBar loveStar;
    //财运
    @BindView(R.id.money_star)
    NiceRatingBar moneyStar;
    //事业
    @BindView(R.id.work_star)
    NiceRatingBar workStar;
    //幸运数字
    @BindView(R.id.lucky_num)
    TextView luckyNum;
    //幸运时间
    @BindView(R.id.lucky_time)
    TextView luckyTime;
    //幸运方位
    @BindView(R.id.lucky_direction)
    TextView luckyDirection;
    @BindView(R.id.time)
    TextView time;
    //幸运颜色
    @BindView(R.id.lucky_color)
    TextView luckyColor;
    //总体运程
    @BindView(R.id.general_txt)
    TextView generalTxt;
    //爱情运程
    @BindView(R.id.love_txt)
    TextView loveTxt;
    //事业运程
    @BindView(R.id.work_txt)
    TextView workTxt;
    //财运运程
    @BindView(R.id.money_txt)
    TextView moneyTxt;

    //星座
    @BindView(R.id.tv_star)
    TextView tvStar;

    @BindView(R.id.ll_content)
    LinearLayout llContent;

    private OptionsPickerView pvOptions;

    /**
     * 星座拼音
     */
    String starPinyin = "shuiping";
    /**
     * Default sign shown when MyUtils holds no saved name; starPinyin is its matching request key
     * and must be changed together with it.
     */
    String starName = "水瓶座";

    /**
     * 星座列表
     */
    List<StarInfoBean> starList = new ArrayList<>();

    /**
     * 图标id
     */
    int starIcon = DateUtils.initStarData().get(0).getIcon();


    @Override
    public int thisLayoutResourceId() {
        return R.layout.activity_star;
    }

    @Override
    public void initializeView() {
        super.initializeView();
        super.initPubTitleBar("星座运势", true, "", R.mipmap.icon_xiugai, "", -1);
        StatusBarTransluteUtils.newInstance(this).setStatusBarTransparent().setTextBlack(true);
        MobclickAgent.onEvent(this, "xingzuo");
    }

    public void getStar() {
        // Saved values replace the defaults only when non-empty, and the icon only when non-zero,
        // so a first visit with nothing saved keeps the defaults.
        if (ObjectUtils.isNotEmpty(MyUtils.getStarName())) starName = MyUtils.getStarName();
        if (ObjectUtils.isNotEmpty(MyUtils.getStarPinyin())) starPinyin = MyUtils.getStarPinyin();
        if (MyUtils.getLuckyIcon() != 0) starIcon = MyUtils.getLuckyIcon();
        tvStar.setText(starName);
        MethodsRequest.getStar(starPinyin, new BaseObserver<StarBean>(this) {
            @Override
            public void onNext(StarBean starBean) {
                // The dialog is dismissed before any early return below, so a response without a
                // body or day still clears it.
                dismissProgressDialog();
                if (llContent != null) {
                    llContent.setVisibility(View.VISIBLE);
                }
                if (starBean.getShowapi_res_body() == null) {
                    return;
                }
                StarBean.ShowapiResBodyBean.DayBean day = starBean.getShowapi_res_body().getDay();
                if (day == null) {
                    return;
                }

                summaryStar.setRating((float) day.getSummary_star());
                loveStar.setRating((float) day.getLove_star());
                moneyStar.setRating((float) day.getMoney_star());
                workStar.setRating((float) day.getWork_star());

                // Appending an empty string turns the value into text, which keeps a numeric value
                // from being taken by setText(int) as a string resource id.
                luckyNum.setText(day.getLucky_num() + "");
                luckyTime.setText(day.getLucky_time());
                luckyDirection.setText(day.getLucky_direction());
                time.setText(day.getTime());
                luckyColor.setText(day.getLucky_color());

                generalTxt.setText(day.getGeneral_txt());
                workTxt.setText(day.getWork_txt());
                moneyTxt.setText(day.getMoney_txt());
                loveTxt.setText(day.getLove_txt());
                EventBus.getDefault().post(new StarNumEvent());
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void initData() {
        starList = DateUtils.initStarData();
        // runOnUiThread runs the action at once when already on the main thread, so the dialog is
        // shown before the request starts.
        runOnUiThread(() -> showloadingDialog());
        getStar();
    }

    private void showloadingDialog() {
        progressDialog = new LoadNetDialog(this, R.style.dialog);
        // The dialog can be cancelled by back or an outside touch; nothing here stops the request,
        // so its callback still fills the views afterwards.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.show();
    }

    ProgressDialog progressDialog;

    private void dismissProgressDialog() {
        // Any exception from dismiss is swallowed, so a response arriving when the dialog can no
        // longer be dismissed does not crash the callback.
        try {
            if (progressDialog != null) progressDialog.dismiss();
        } catch (Exception ex) {
        }
    }

    @OnClick({R.id.pub_title_menu_img})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.pub_title_menu_img:
                showStarDialog();
                break;
        }
    }

    private void showStarDialog() {
        // options1 is the index of the chosen row in starList, the same list given to setPicker,
        // so it is in range; the values saved here are what the next getStar reads back.
        pvOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            String name = starList.get(options1).getName();
            MyUtils.setStarName(name);
            MyUtils.setLuckyIcon(starList.get(options1).getIcon());
            MyUtils.setStarPinyin(starList.get(options1).getPinyin());
            tvStar.setText(name);
            getStar();
            EventBus.getDefault().post(new StarEvent());
        })
                .setLayoutRes(R.layout.pickerview_star, v -> {
                    Button btnCancel = v.findViewById(R.id.btn_my_cancel);
                    Button btnSure = v.findViewById(R.id.btn_my_sure);
                    btnCancel.setOnClickListener(v12 -> pvOptions.dismiss());
                    btnSure.setOnClickListener(v1 -> {
                        // returnData runs the selection callback above with the current row before
                        // the dialog closes.
                        pvOptions.returnData();
                        pvOptions.dismiss();
                    });
                })
                .setTitleText("星座选择")
                .isDialog(true)
                .setLineSpacingMultiplier(2.8f)
                .setContentTextSize(16)
                .setItemVisibleCount(5)
                .setDividerColor(Color.parseColor("#F6F4F7"))
                .build();


        // An empty list builds the picker but never shows it.
        if (starList.size() > 0) {
            pvOptions.setPicker(starList);
            pvOptions.show();
        }
    }
}
