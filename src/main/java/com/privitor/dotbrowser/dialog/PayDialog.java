/*
 * Shows a payment dialog from dialog_pay, with a price text and two check boxes for choosing
 * between WeChat Pay and Alipay. The current choice lives in payType, 1 for WeChat and 2 for
 * Alipay. It is pushed to the OnPayClickListener when the listener is registered and again on each
 * box click, so the listener holds the latest type. The pay button calls the listener and then
 * dismisses the dialog. convertView must store the holder before the button and check boxes are
 * looked up.
 */
package com.privitor.dotbrowser.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.common.nicedialog.BaseNiceDialog;
import com.common.nicedialog.OnDialogClickListener;
import com.common.nicedialog.ViewHolder;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.listener.OnPayClickListener;

public class PayDialog extends BaseNiceDialog implements View.OnClickListener {

    private String content;
    private OnPayClickListener payListener;
    private String sureText;

    CheckBox wxCheckBox,
            aliCheckBox;

    /**
     * Starts at 1, so a listener registered before any click is told WeChat.
     */
    private int payType = 1; // 1微信2支付宝

    public static PayDialog newInstance(String content) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);

        PayDialog fragment = new PayDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_pay;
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
        // Stores the holder first, because initialSureButton and initialCheckBox both read
        // viewHolder.
        initialContentAndTitleImage(holder);
        initialSureButton(dialog);
        initialCheckBox();
    }

    public void initialCheckBox() {
        wxCheckBox = (CheckBox) viewHolder.getView(R.id.cb_weixin);
        wxCheckBox.setOnClickListener(this);
        aliCheckBox = (CheckBox) viewHolder.getView(R.id.cb_alibaba);
        aliCheckBox.setOnClickListener(this);
    }

    /**
     * Makes the two boxes act as a radio pair. A click unchecks the other box and forces the
     * tapped one on, so tapping an already checked box leaves it checked rather than clearing it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_weixin:
                aliCheckBox.setChecked(false);
                wxCheckBox.setChecked(true);
                payType = 1;
                break;
            case R.id.cb_alibaba:
                wxCheckBox.setChecked(false);
                aliCheckBox.setChecked(true);
                payType = 2;
                break;
        }
        // Without a listener the choice is still kept in payType and delivered later, when
        // setPayClickListener runs.
        if(payListener != null){
            payListener.setPayType(payType);
        }
    }

    private void initialSureButton(final BaseNiceDialog dialog) {
        Button sureBtn = (Button) viewHolder.getView(R.id.btn_pay_now);
        if (!TextUtils.isEmpty(sureText)) {
            sureBtn.setText(sureText);
        }
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payListener != null) {
                    payListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }

    private void initialContentAndTitleImage(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
        // The content argument is shown as the price text.
        this.viewHolder.setText(R.id.tv_pay_price, content);
    }

    /**
     * The listener must be non-null, since it is told the current payType straight away.
     */
    public BaseNiceDialog setPayClickListener(OnPayClickListener confirmListener) {
        this.payListener = confirmListener;
        payListener.setPayType(payType);
        return this;
    }

    /**
     * confirmText replaces the pay button label only if it is set before convertView runs.
     */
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
