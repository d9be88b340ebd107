package com.privitor.dotbrowser.bean;

import android.text.SpannableString;

import java.io.Serializable;

/**
 * A SpannableString that can travel in a dialog's arguments.
 */
public class MySpannableString extends SpannableString implements Serializable {

    public MySpannableString(CharSequence source) {
        super(source);
    }
}
