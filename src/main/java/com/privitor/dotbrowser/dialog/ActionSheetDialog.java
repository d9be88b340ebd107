/*
 * Builds a dialog in code that sits at the bottom of the screen. builder() creates a white
 * vertical list holding a hidden title row and a cancel row, and each addSheetItem call inserts a
 * choice just above cancel. builder() must run before any other method, because setTitle,
 * setCancelable, addSheetItem and show all use the dialog and the views it creates. Choosing an
 * item calls its listener with the item's number and then dismisses the dialog.
 */
package com.privitor.dotbrowser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of choices at the bottom of the screen with a title and a cancel row.
 */
public class ActionSheetDialog {
    public enum SheetItemColor {
        Blue(0xFF037BFF), Red(0xFFFD4A2E);
        final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout content;
    private TextView title;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // The title row is always child 0 and stays in the list even while it is hidden, which the
        // numbering in addSheetItem relies on.
        content.addView(title = row("", Color.GRAY));
        title.setVisibility(View.GONE);
        // The cancel row (取消) only dismisses the dialog and calls no listener.
        TextView cancel = row("取消", Color.BLACK);
        cancel.setOnClickListener(v -> dialog.dismiss());
        content.addView(cancel);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        // getWindow can return null for a dialog without a window. The transparent background
        // removes the default frame so the white list spans the full width at the bottom.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    private TextView row(String text, int color) {
        TextView tv = new TextView(context);
        // Converts 14 dp to pixels; for example, a screen with density 3.0 gets 42 px of padding
        // on every side.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(17);
        tv.setTextColor(color);
        tv.setText(text);
        return tv;
    }

    public ActionSheetDialog setTitle(String text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** Adds a choice above the cancel row; which counts from 1. */
    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        TextView item = row(text, (color == null ? SheetItemColor.Blue : color).color);
        // Before this item is inserted, the children are the title, the earlier items and cancel,
        // so the child count minus 1 is this item's 1-based number; the first item sees 2 children
        // and gets 1.
        final int which = content.getChildCount() - 1;
        item.setOnClickListener(v -> {
            if (listener != null) listener.onClick(which);
            dialog.dismiss();
        });
        // Inserting at index count − 1 puts the item before the cancel row, which therefore stays
        // last.
        content.addView(item, content.getChildCount() - 1);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
