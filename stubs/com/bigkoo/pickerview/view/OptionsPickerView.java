// Stand-in for Android-PickerView's one-column options picker: a dialog holding the custom layout, the wheel (a NumberPicker) put in its "optionspicker" box.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder b;
    private final Dialog dialog;
    private final NumberPicker wheel;
    private final View root;

    public OptionsPickerView(OptionsPickerBuilder b) {
        this.b = b;
        Context c = b.context;
        root = LayoutInflater.from(c).inflate(b.layoutRes, null);
        wheel = new NumberPicker(c);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.textSizeSp, c.getResources().getDisplayMetrics()));
        ViewGroup box = root.findViewById(c.getResources().getIdentifier("optionspicker", "id", c.getPackageName()));
        (box != null ? box : (ViewGroup) root).addView(wheel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = root.findViewById(c.getResources().getIdentifier("tvTitle", "id", c.getPackageName()));
        if (title != null && b.title != null) title.setText(b.title);
        // This is always a Dialog here, with isDialog only moving it from the bottom to the
        // centre; in the library, a picker without isDialog is added over the activity's decor
        // view instead.
        dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setGravity(b.dialog ? Gravity.CENTER : Gravity.BOTTOM);
            w.setLayout(b.dialog ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (b.customListener != null) b.customListener.customLayout(root);
    }

    public void setPicker(List<T> items) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) texts[i] = String.valueOf(items.get(i));
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, texts.length - 1));
        if (texts.length > 0) wheel.setDisplayedValues(texts);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void returnData() {
        if (b.selectListener != null) b.selectListener.onOptionsSelect(wheel.getValue(), 0, 0, root);
    }
}
