// Stand-in for the NiceDialog library: a DialogFragment built from a layout, with chained window settings.
package com.common.nicedialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public abstract class BaseNiceDialog extends DialogFragment {
    protected ViewHolder viewHolder;
    private boolean outCancel = true;
    private int animStyle, theme, width;
    private float dimAmount = 0.5f;
    private int gravity = Gravity.CENTER;

    public abstract int intLayoutId();

    public abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);

    public abstract BaseNiceDialog setConfirm(OnDialogClickListener listener);

    public abstract BaseNiceDialog setConfirm(String text, OnDialogClickListener listener);

    public abstract BaseNiceDialog setCancel(OnDialogClickListener listener);

    public abstract BaseNiceDialog setCancel(String text, OnDialogClickListener listener);

    public abstract BaseNiceDialog setDelete(OnDialogClickListener listener);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(intLayoutId(), container, false);
        viewHolder = new ViewHolder(view);
        convertView(viewHolder, this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) return;
        getDialog().setCanceledOnTouchOutside(outCancel);
        setCancelable(outCancel);
        Window window = getDialog().getWindow();
        if (window == null) return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = dimAmount;
        lp.gravity = gravity;
        lp.width = width > 0 ? dp(width) : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (animStyle != 0) window.setWindowAnimations(animStyle);
        window.setAttributes(lp);
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public BaseNiceDialog setOutCancel(boolean outCancel) { this.outCancel = outCancel; return this; }

    public BaseNiceDialog setAnimStyle(int animStyle) { this.animStyle = animStyle; return this; }

    public BaseNiceDialog setTheme(int theme) { this.theme = theme; return this; }

    public BaseNiceDialog setWidth(int widthDp) { this.width = widthDp; return this; }

    public BaseNiceDialog setDimAmount(float dimAmount) { this.dimAmount = dimAmount; return this; }

    public BaseNiceDialog show(FragmentManager manager) {
        show(manager, String.valueOf(System.currentTimeMillis()));
        return this;
    }
}
