/*
 * Screen for buying a VIP membership with WeChat Pay or Alipay. The goods list cached in
 * MyApplication is shown in a three-column grid; initData selects its first entry, and a tap in
 * the adapter replaces that choice through payClickedListener. Pressing tv_pay_sure asks the
 * server for an order for the selected goods and hands the returned data to the matching payment
 * SDK. The result comes back later as an EventBus event and is sorted into failure or success.
 * Success runs paySuccess, which refreshes user info and either closes the screen or asks a user
 * who is not logged in to log in.
 */
package com.privitor.dotbrowser.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apache.rio.kluas_third.alipay.AlipayUtils;
import apache.rio.kluas_third.alipay.PayResult;
import apache.rio.kluas_third.alipay.event.AliPayEvent;
import apache.rio.kluas_third.wx.WXchatListener;
import apache.rio.kluas_third.wx.bean.WxPayBean;
import apache.rio.kluas_third.wx.event.WxPayMsg;
import apache.rio.kluas_third.wx.net.WxMgr;
import apache.rio.kluas_third.wx.net.WxRequest;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.common.nicedialog.OnDialogClickListener;
import com.privitor.dotbrowser.MyApplication;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.adapter.VipPayAdapter3;
import com.privitor.dotbrowser.bean.BaseEntity;
import com.privitor.dotbrowser.bean.request.PayRequestBean;
import com.privitor.dotbrowser.bean.response.GoodsInfoCliVo;
import com.privitor.dotbrowser.bean.response.OrderVo;
import com.privitor.dotbrowser.custom.SpacesItemDecoration;
import com.privitor.dotbrowser.dialog.PaySuccessDialog;
import com.privitor.dotbrowser.listener.IPayClickedListener;
import com.privitor.dotbrowser.net.MethodsRequest;
import com.privitor.dotbrowser.net.retrofit.BaseObserver;
import com.privitor.dotbrowser.utils.ClickUtils;
import com.privitor.dotbrowser.utils.GraphicUtils;
import com.privitor.dotbrowser.utils.MyUtils;
import com.thl.framework.statusbar.StatusBarTransluteUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipUpdateActivity extends MyBaseAppActivity {


    /**
     * Pay-type codes sent to the server in PayRequestBean: WEIXIN_PAY goes with the WeChat order
     * call and ALI_PAY with the Alipay one.
     */
    public static final int WEIXIN_PAY = 1;
    public static final int ALI_PAY = 2;
    @BindView(R.id.cb_weixin)
    RadioButton wxCheckBox;
    @BindView(R.id.cb_alibaba)
    RadioButton aliCheckBox;
    @BindView(R.id.tv_pay_sure)
    TextView tvPaySure;
    GoodsInfoCliVo goodsInfoCliVo;//用来存放当前选中的商品信息，以便创建订单。
    private LinearLayoutManager layoutManager;
    private VipPayAdapter3 vipPayAdapter;
    private RecyclerView recyclerView;

    @Override
    public void initializeView() {
        super.initializeView();
        super.initPubTitleBar(getString(R.string.vip_title), true);
        StatusBarTransluteUtils.newInstance(this).setStatusBarTransparent().setTextBlack(true);
        MobclickAgent.onEvent(this, "huiyuan");
    }


    @Override
    public int thisLayoutResourceId() {
        return R.layout.activity_vip_update;
    }

    /**
     * 记录用户选中的商品
     */
    private IPayClickedListener payClickedListener = new IPayClickedListener() {
        @Override
        public void onClicked(GoodsInfoCliVo goodsInfoCliVo1) {
            // Overwrites the default set by initData, so the most recent tap wins and becomes the
            // goods used by both payment paths.
            VipUpdateActivity.this.goodsInfoCliVo = goodsInfoCliVo1;
        }
    };


    /**
     * VIP支付的时候，点击选择钱
     */

    public void initialRecyclerView() {
        //支付界面开通VIP的选择
        vipPayAdapter = new VipPayAdapter3(payClickedListener);
        // Three columns, with rows stacking downward.
        layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        // The RecyclerView is fetched with findViewById rather than bound, so this method must run
        // after the layout has been set.
        recyclerView = findViewById(R.id.recyclerView_vip_pay);
        recyclerView.addItemDecoration(new SpacesItemDecoration(GraphicUtils.dp2px(6)));
        recyclerView.requestFocus();
        MyUtils.optimizeRecyclerView(recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(vipPayAdapter);
    }

    @Override
    public void initData() {
        // Defaults the selection to the first cached goods entry. If the list is null or empty,
        // goodsInfoCliVo stays null, and onViewClicked refuses to pay while the list is still
        // empty.
        if (MyApplication.goodsInfoCliVo != null && MyApplication.goodsInfoCliVo.size() > 0) {
            goodsInfoCliVo = MyApplication.goodsInfoCliVo.get(0);
        }
        // getBuyPrice only builds the grid; no price is requested here.
        getBuyPrice();
    }


    public void getBuyPrice() {
        initialRecyclerView();
    }


    private void goPayWithWX() {
        // Builds the order request from the selected goods ID, so goodsInfoCliVo must be non-null
        // here.
        PayRequestBean bean = new PayRequestBean();
        bean.setPayType(WEIXIN_PAY);
        bean.setGoodsId(goodsInfoCliVo.getId());
        MethodsRequest.payForVipWithWX(bean, new BaseObserver<BaseEntity<OrderVo>>(this) {
            @Override
            public void onNext(BaseEntity<OrderVo> entity) {
                // On success, the server's OrderVo is mapped into the SDK's WxPayBean and the
                // payment is launched. The outcome does not return here but arrives through
                // onReceiveWxEvent. Any other response only shows a toast.
                if (MyUtils.isResponseSuccess(entity)) {
                    OrderVo data = entity.getData();
                    WxPayBean bean = convertOrderVoToWxPayBean(data);
                    LogUtils.d("aaa wxpay request" + bean.toString());
                    WxRequest.goPay(VipUpdateActivity.this, bean, wXchatListener);
                } else {
                    MyUtils.showToast(VipUpdateActivity.this, getString(R.string.net_response_invalid));
                }
            }
        });
    }

    private void goPayWithAli() {
        PayRequestBean bean = new PayRequestBean();
        bean.setPayType(ALI_PAY);
        bean.setGoodsId(goodsInfoCliVo.getId());

        //=2，支付
        MethodsRequest.payForVipWithAli(bean, new BaseObserver<BaseEntity<Object>>(this) {
            @Override
            public void onNext(BaseEntity<Object> entity) {
                if (MyUtils.isResponseSuccess(entity)) {
                    // The response data is cast straight to String and passed unchanged to
                    // AlipayUtils; the payment result returns later through onReceiveAliPayEvent.
                    String data = (String) entity.getData();
                    Log.d("aaa wxpay request", data);
                    AlipayUtils.ailiPay(data, VipUpdateActivity.this);
                } else {
                    MyUtils.showToast(VipUpdateActivity.this, getString(R.string.net_response_invalid));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Logs the message, then lets BaseObserver run its usual error handling.
                LogUtils.d("aaa link" + e.getMessage());
                super.onError(e);
            }
        });
    }

    public WxPayBean convertOrderVoToWxPayBean(OrderVo vo) {
        // Renames server fields to the SDK's names: nonce_str becomes noncestr, mch_id becomes
        // partnerid, prepay_id becomes prepayid and timeStamp becomes timestamp, while appid,
        // package and sign keep their names.
        WxPayBean bean = new WxPayBean();
        bean.setAppid(vo.getAppid());
        bean.setNoncestr(vo.getNonce_str());
        bean.setPackage(vo.getPackage());
        bean.setPartnerid(vo.getMch_id());
        bean.setSign(vo.getSign());
        bean.setTimestamp(vo.getTimeStamp());
        bean.setPrepayid(vo.getPrepay_id());
        return bean;
    }

    /**
     * Shared by the goPay launch and onReceiveWxEvent, so a WeChat outcome from either route ends
     * in the same failure dialog or in paySuccess.
     */
    private WXchatListener wXchatListener = new WXchatListener() {
        @Override
        public void onFailed(Exception e) {
            LogUtils.d("wxpay,onFailed :" + e.getMessage());
            ToastUtils.showShort(e.getMessage());
            MyUtils.showCommonDialog(getSupportFragmentManager(), getResources().getString(R.string.pay_failed));
        }

        @Override
        public void onSuccess(String transaction) {
            super.onSuccess(transaction);
            LogUtils.d("wxpay,onSuccess :" + transaction);
            paySuccess();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveWxEvent(WxPayMsg msg) {
        LogUtils.d("wxpay onReceiveWxEvent data:" + msg.getResp());
        // WxMgr reads the response and calls onSuccess or onFailed on wXchatListener accordingly.
        WxMgr.handlerResp(msg.getResp(), wXchatListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAliPayEvent(AliPayEvent event) {
        Map<String, String> result = event.getResult();
        PayResult payResult = new PayResult(result);
        /**
         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
         */
        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
        String resultStatus = payResult.getResultStatus();
        // Only the status "9000" counts as success. Any other status, including null
        // (TextUtils.equals returns false), shows the pay-failed dialog.
        if (TextUtils.equals(resultStatus, "9000")) {
            LogUtils.d(" payResult :" + payResult);
            paySuccess();
        } else {
            LogUtils.d(" payResult :" + payResult);
            MyUtils.showCommonDialog(getSupportFragmentManager(), getResources().getString(R.string.pay_failed));
        }
    }

    /**
     * 支付成功后的回调方法
     */
    public void paySuccess() {
        // Refreshes the stored user info first, passing true through to MyUtils. The 20 ms sleep
        // blocks the calling thread, which is the main thread when this is reached from an
        // EventBus handler.
        MyUtils.getAndSaveUserInfo(true);
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A user who is not logged in gets a dialog: confirm opens login and finishes this screen,
        // while cancel does nothing further here. A logged-in user just has the screen finished at
        // once.
        if (!MyUtils.isLogin()) {
            PaySuccessDialog.newInstance("支付成功", R.mipmap.image_pop_zhifu, "避免数据丢失，快去绑定手机，登录账号吧！")
                    .setAnimStyle(R.style.view_slide_anim)
                    .setConfirm("立即登录", new OnDialogClickListener() {
                        @Override
                        public void onClick(View view) {
                            MyUtils.hintLogin(VipUpdateActivity.this);
                            finish();
                        }
                    })
                    .setCancel("继续编辑", new OnDialogClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).show(getSupportFragmentManager());


        } else {
            finish();
            LogUtils.d("thl aaa [paySuccess]  login :");
        }
    }

    @OnClick(R.id.tv_pay_sure)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_pay_sure) {

            // When ClickUtils.isFastClick reports true, only a toast is shown and no order is
            // requested.
            if (ClickUtils.isFastClick()) {
                MyUtils.showToast("你请求支付的频次太快！");
                return;
            }
            // Checks the shared goods list rather than goodsInfoCliVo itself. If the list is null
            // or empty, a dialog reports that no order info was obtained.
            if (MyApplication.goodsInfoCliVo == null
                    || MyApplication.goodsInfoCliVo.size() == 0) {
                MyUtils.showCommonDialog(getSupportFragmentManager(), "未获取订单信息");
            } else {

                MobclickAgent.onEvent(VipUpdateActivity.this, "vip");

                // The WeChat option is tested first. If neither option is checked, nothing happens
                // beyond the analytics event.
                if (wxCheckBox.isChecked()) {
                    goPayWithWX();
                } else if (aliCheckBox.isChecked()) {
                    goPayWithAli();
                }

            }

        }
    }
}
