package com.privitor.dotbrowser.custom;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.thl.thl_advertlibrary.activity.Fhad_WebPageActivity;

/**
 * A link span drawn in the given colour without underline; a tap opens url in a web page titled title.
 */
public class ClickText extends ClickableSpan {
    private final Context context;
    private final String url;
    private final String title;
    private final int color;

    public ClickText(Context context, String url, String title, int color) {
        this.context = context;
        this.url = url;
        this.title = title;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        Fhad_WebPageActivity.openActivity(context, url, title);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
