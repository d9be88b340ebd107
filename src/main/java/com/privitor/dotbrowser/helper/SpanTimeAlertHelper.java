/*
 * Shows a system AlertDialog with a themed custom title and four countdown choices. The tapped
 * row's index (0 to 3) goes to the caller's listener, where index 0 means no countdown and index n
 * means n seconds.
 */
package com.privitor.dotbrowser.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.utils.GraphicUtils;

/**
 * 倒计时设置
 */

public class SpanTimeAlertHelper {

    /**
     * listener 点击事件
     */
    public void showSpanTimeAlert(Context context, DialogInterface.OnClickListener listener) {
        String[] stringArray = {"无倒计时", "1秒", "2秒", "3秒"};
        TextView titleView = new TextView(context);
        titleView.setText("选择播放倒计时间");
        // Horizontal padding is in raw pixels (10 and 12), while vertical padding is converted
        // from dp.
        titleView.setPadding(10, GraphicUtils.dp2px(15f), 12, GraphicUtils.dp2px(12f));
        titleView.setGravity(Gravity.CENTER);
        titleView.setBackgroundColor(context.getResources().getColor(R.color.colorTheme));
        titleView.setTextColor(context.getResources().getColor(R.color.white));
        titleView.setTextSize(20);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCustomTitle(titleView);
        builder.setItems(stringArray, listener);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The background drawable is set after show(), once the dialog window exists, replacing
        // the default window background.
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_accent_30_white);
    }
}
