package com.privitor.dotbrowser.view.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The URL field of the top toolbar. While modification is ignored, page changes leave it alone. */
public class LocationBar extends AppCompatEditText {
    private boolean mIgnoreModification = true;

    public LocationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIgnoreURLBarModification(boolean ignore) {
        mIgnoreModification = ignore;
    }

    /** Shows the page URL unless the user is typing or modification is ignored. */
    public void setUrl(String url) {
        if (mIgnoreModification || hasFocus()) return;
        setText(url);
    }
}
