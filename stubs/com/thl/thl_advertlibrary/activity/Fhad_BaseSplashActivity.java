// Stand-in for the ad library's splash page: runs the consent and start hooks; no splash advert is shown.
package com.thl.thl_advertlibrary.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public abstract class Fhad_BaseSplashActivity extends AppCompatActivity {
    protected RelativeLayout rl_content;
    protected Button bt_confirm;
    private boolean skipped;

    public abstract void initView();

    public abstract boolean isVip();

    public abstract int numberUsed();

    public abstract void skip();

    public abstract void isAgree(boolean agreed);

    public abstract boolean isAccept();

    public abstract void showAgreementAlert();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        if (bt_confirm != null) bt_confirm.setOnClickListener(v -> goOn());
        if (isAccept()) start();
        else showAgreementAlert();
    }

    /** The user accepted the agreement. */
    public void confirm() {
        isAgree(true);
        start();
    }

    private void start() {
        initData();
        // A VIP gets no advert; without an advert network every splash advert ends as skipped.
        new Handler(Looper.getMainLooper()).post(this::goOn);
    }

    private void goOn() {
        if (skipped || isFinishing()) return;
        skipped = true;
        skip();
    }
}
