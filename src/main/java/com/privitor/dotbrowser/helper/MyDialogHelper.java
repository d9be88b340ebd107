/*
 * Builds two kinds of AlertDialog from inflated layouts. One is a share sheet whose four channel
 * buttons are shown or hidden by icon id, and whose clicks go to a DialogHelper.ShareCallback. The
 * other is a rename dialog that checks its text before passing the EditText to an
 * OnDialogClickListener. createShareDialog returns its dialog without showing it, so the caller
 * must call show(); createEditDialog shows its own dialog. Two layout helpers shift the share
 * content down by half of a title image's measured height.
 */
package com.privitor.dotbrowser.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.common.nicedialog.OnDialogClickListener;
import com.common.widget.RioImgText;
import com.common.widget.dialog.DialogHelper;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bean.DiaryCoverBean;
import com.privitor.dotbrowser.utils.GraphicUtils;
import com.privitor.dotbrowser.utils.MyUtils;

import java.util.List;

public class MyDialogHelper {

    /**
     * Holds the single shared instance that getInstance creates lazily on first use.
     */
    public static MyDialogHelper instance;

    /**
     * Checks for null once outside the lock and once inside it, so that at most one instance is
     * built when threads race on first use.
     */
    public static MyDialogHelper getInstance() {
        if (instance == null) {
            synchronized (MyDialogHelper.class) {
                if (instance == null) {
                    instance = new MyDialogHelper();
                }
            }
        }
        return instance;
    }

    public AlertDialog createShareDialog(Context context, int iconTitleId, int iconWXId, int iconPYQId, int iconQQId, int iconQQZoneId, DialogHelper.ShareCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_bottom2, null);
        AlertDialog dialog = initialContent(context, iconWXId, iconPYQId, iconQQId, iconQQZoneId, callback, view);
        Window win = dialog.getWindow();
        // Centers the dialog window; a caller can still move it after show(), as ShareHelper does
        // for bottom placement.
        win.setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * A positive resource id shows that button with the given icon; zero or a negative id hides it
     * with GONE, so the rest of the row closes up. Every click handler passes the dialog to the
     * callback, and the callback decides whether to dismiss it.
     */
    private AlertDialog initialContent(Context context, int iconWXId, int iconPYQId, int iconQQId, int iconQQZoneId, DialogHelper.ShareCallback callback, View view) {
        RioImgText tvShareWX = view.findViewById(R.id.share_wx);
        if (iconWXId > 0) {
            tvShareWX.setImageResource(iconWXId);
        } else {
            tvShareWX.setVisibility(View.GONE);
        }

        RioImgText tvSharePYQ = view.findViewById(R.id.share_pyq);
        if (iconPYQId > 0) {
            tvSharePYQ.setImageResource(iconPYQId);
        } else {
            tvSharePYQ.setVisibility(View.GONE);
        }

        RioImgText tvShareQQ = view.findViewById(R.id.share_qq);
        if (iconQQId > 0) {
            tvShareQQ.setImageResource(iconQQId);
        } else {
            tvShareQQ.setVisibility(View.GONE);
        }

        RioImgText tvShareQQZoom = view.findViewById(R.id.share_qq_zone);
        if (iconQQZoneId > 0) {
            tvShareQQZoom.setImageResource(iconQQZoneId);

        } else {
            tvShareQQZoom.setVisibility(View.GONE);
        }

        Button btnCancle = view.findViewById(R.id.dialog_button);

        // The dialog is created before the listeners are set because each lambda captures it; the
        // cancel button only calls onCancle and never closes the dialog by itself.
        AlertDialog dialog = (new AlertDialog.Builder(context, R.style.dialog_share)).create();
        dialog.setView(view);
        tvShareWX.setOnClickListener(v -> callback.onWX(dialog));
        tvSharePYQ.setOnClickListener(v -> callback.onPYQ(dialog));
        tvShareQQ.setOnClickListener(v -> callback.onQQ(dialog));
        tvShareQQZoom.setOnClickListener(v -> callback.onQQZone(dialog));
        btnCancle.setOnClickListener(v -> callback.onCancle(dialog));
        return dialog;
    }

    private ImageView initialTitleImage(int titleImgId, View view) {
        ImageView ivTitle = view.findViewById(R.id.dialog_title_img);
        ivTitle.setVisibility(View.VISIBLE);
        ivTitle.setImageResource(titleImgId);
        return ivTitle;
    }

    /**
     * The top margin is 30dp plus half the image's measured height. For example, an 80px image
     * adds 40px. Before any measure pass the measured height is 0, so the margin is just 30dp;
     * adjustShareContentLayoutPos measures the image first.
     */
    private void adjustMarginTopOfContent(View view, ImageView imageView) {
        LinearLayout llShareContent = view.findViewById(R.id.ll_share_content);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llShareContent.getLayoutParams();
        params.topMargin = GraphicUtils.dp2px(30) + imageView.getMeasuredHeight() / 2;
        llShareContent.setLayoutParams(params);
    }

    private void adjustShareContentLayoutPos(View view, ImageView imageView) {
        LinearLayout ll_share_layout = view.findViewById(R.id.ll_share_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_share_layout.getLayoutParams();
        // Measures with UNSPECIFIED specs so the image reports its natural height before it is
        // laid out, and half of that height becomes the layout's top margin.
        imageView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layoutParams.setMargins(0, imageView.getMeasuredHeight() / 2, 0, 0);
        ll_share_layout.setLayoutParams(layoutParams);
    }


    /**
     * The dialog is shown at once. OK closes it only when the text is non-empty and matches no
     * existing cover title. Cancel closes it with no callback.
     */
    public static void createEditDialog(Context mContext, String title, String hint, List<DiaryCoverBean> diaryCoverList, OnDialogClickListener onSureListener) {
        final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_rename3, null);
        final EditText editText = dialogView.findViewById(R.id.id_edit_text);
        final TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        final Button cancelButton = dialogView.findViewById(R.id.btn_cancel);
        final Button okButton = dialogView.findViewById(R.id.btn_ok);

        if (!TextUtils.isEmpty(hint))
            editText.setHint(hint);
        if (!TextUtils.isEmpty(title))
            tvTitle.setText(title);
        AlertDialog dialog = (new AlertDialog.Builder(mContext, R.style.NiceDialogStyle)).create();
        dialog.setView(dialogView);
        dialog.show();


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 修改title
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    // An empty input reuses the hint as the toast message and leaves the dialog
                    // open.
                    MyUtils.showToast(mContext, hint);
                    return;
                } else {
                    if (diaryCoverList != null && diaryCoverList.size() > 0) {
                        for (DiaryCoverBean diaryCoverBean : diaryCoverList) {
                            // Compares trimmed strings exactly, with case counting. For example,
                            // input " Work " clashes with an existing title "Work", so a toast is
                            // shown and the dialog stays open.
                            if (diaryCoverBean.getTitle().trim().equals(editText.getText().toString().trim())) {
                                ToastUtils.showShort("此日记本已创建，请输入其他名称");
                                return;
                            }
                        }
                    }
                    if (onSureListener != null) {
                        onSureListener.onClick(editText);
                    }
                }
                dialog.dismiss();
            }
        });
    }


}
