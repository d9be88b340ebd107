/*
 * Shows a fixed web page in a ProgressWebView and loads it again when the toolbar title is tapped.
 * initializeView lets the base class bind the views and then sets up an untitled title bar.
 * initData starts the first load through WebUtils.setWebInfo3 and installs the tap handler, which
 * repeats that same call. The listeners passed with each load keep no state.
 */
package com.privitor.dotbrowser.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.view.web.ProgressWebView;
import com.privitor.dotbrowser.view.web.WebUtils;

public class RingFragment extends MyBaseFragment {


    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.web_view)
    ProgressWebView webView;
    /**
     * The one address used by both the first load and every reload.
     */
    private String url="https://iring.diyring.cc/friend/3025a15c825a5d13?albumno=316533";

    @Override
    public void initializeView() {
        super.initializeView();
        super.initPubTitleBar("", false);

    }

    /**
     * Returns the bound web view, which is null before binding and after unbind.
     */
    public ProgressWebView getWebView() {
        return webView;

    }

    @Override
    public void initData() {
        // mContext is already set at this point because initializeView runs first in the base
        // class.
        WebUtils.setWebInfo3(webView, url, mContext, new WebUtils.OnfinishListener() {

            @Override
            public void onReceivedTitle(String title) {
                if (ObjectUtils.isNotEmpty(title)) {
                    title.equals("undefine");
                }

            }

            @Override
            public void finish() {
            }
        });


        // A tap reloads the page by setting up the web view again with the same url and a fresh
        // listener, not by calling reload.
        toolbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刷新页面
                WebUtils.setWebInfo3(webView, url, mContext, new WebUtils.OnfinishListener() {

                    @Override
                    public void onReceivedTitle(String title) {
                        if (ObjectUtils.isNotEmpty(title)) {
                            title.equals("undefine");
                        }

                    }

                    @Override
                    public void finish() {
                    }
                });

            }
        });

    }


    @Override
    public int thisLayoutResourceId() {
        return R.layout.fragment_ring;
    }
}
