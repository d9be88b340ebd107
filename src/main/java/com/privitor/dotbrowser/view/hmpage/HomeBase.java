package com.privitor.dotbrowser.view.hmpage;

import com.privitor.dotbrowser.core.Tab;

/**
 * The browser host of the home page: loads a URL that a home cell or link asks for (desk null =
 * the current desk).
 */
public interface HomeBase {
    void loadUrl(Tab desk, String referer, String url);
}
