// Stand-in for the vendor UI kit's icon-over-text view.
package com.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class RioImgText extends AppCompatTextView {
    public RioImgText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setImageResource(int resId) {
        setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }
}
