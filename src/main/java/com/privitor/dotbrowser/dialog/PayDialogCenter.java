/*
 * Shows a payment chooser from dialog_pay_center, with one row for WeChat Pay and one for Alipay.
 * A single tap on a row both picks the method and confirms it. The tap sets payType (1 for WeChat,
 * 2 for Alipay), passes it to the OnPayClickListener, calls the listener's onClick with the tapped
 * row, and closes the dialog. The listener also receives the default type when it is registered,
 * before any tap.
 */
package com.privitor.dotbrowser.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.common.nicedialog.BaseNiceDialog;
import com.common.nicedialog.OnDialogClickListener;
import com.common.nicedialog.ViewHolder;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.listener.OnPayClickListener;

public class PayDialogCenter extends BaseNiceDialog implements View.OnClickListener {

    private String content;
    private OnPayClickListener payListener;
    private String sureText;

    LinearLayout wxPay,
                aliPay;

    private int payType = 1; // 1微信2支付宝

    public static PayDialogCenter newInstance(String content) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);

        PayDialogCenter fragment = new PayDialogCenter();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_pay_center;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgumentsFromBundle();
    }

    private void getArgumentsFromBundle() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        content = bundle.getString("content");
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        initialContentAndTitleImage(holder);
        // Runs after the holder is stored, since both rows are looked up through viewHolder.
        initialCheckBox();
    }

    public void initialCheckBox() {
        wxPay = (LinearLayout) viewHolder.getView(R.id.ll_pay_wx);
        wxPay.setOnClickListener(this);
        aliPay = (LinearLayout) viewHolder.getView(R.id.ll_pay_ali);
        aliPay.setOnClickListener(this);
    }

    /**
     * Clicks from any other view leave payType unchanged.
     */
    @Override
    public void onClick(View v) {
            switch (v.getId()) {
            case R.id.ll_pay_wx:
                payType = 1;
                break;
            case R.id.ll_pay_ali:
                payType = 2;
                break;
        }
        // setPayType runs before onClick, so the listener already knows the chosen method when its
        // onClick runs.
        if(payListener != null){
            payListener.setPayType(payType);
        }

        if(payListener != null){
            payListener.onClick(v);
        }
        // Dismisses even when no listener is set, so any row tap closes the dialog.
        dismiss();
    }

    /**
     * Only stores the holder. Unlike PayDialog, no text is bound here.
     */
    private void initialContentAndTitleImage(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    /**
     * Must receive a non-null listener, because it is handed the current payType at once.
     */
    public BaseNiceDialog setPayClickListener(OnPayClickListener confirmListener) {
        this.payListener = confirmListener;
        payListener.setPayType(payType);
        return this;
    }

    public BaseNiceDialog setPayClickListener(String confirmText, OnPayClickListener confirmListener) {
        this.sureText = confirmText;
        this.payListener = confirmListener;
        payListener.setPayType(payType);
        return this;
    }

    @Override
    public BaseNiceDialog setConfirm(OnDialogClickListener confirmListener) {
        return null;
    }

    @Override
    public BaseNiceDialog setConfirm(String confirmText, OnDialogClickListener confirmListener) {
        return null;
    }

    @Override
    public BaseNiceDialog setCancel(OnDialogClickListener cancelListener) {
        return null;
    }

    @Override
    public BaseNiceDialog setCancel(String cancelText, OnDialogClickListener cancelListener) {
        return null;
    }

    @Override
    public BaseNiceDialog setDelete(OnDialogClickListener deleteListener) {
        return null;
    }

}
