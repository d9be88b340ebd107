/*
 * A fragment that only supplies its layout, fragment_browser, to MyBaseFragment; its
 * initializeView, initData and onCreate overrides just call the superclass and add nothing.
 */
package com.privitor.dotbrowser.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.privitor.dotbrowser.R;

public class BrowserFragment extends MyBaseFragment {

    @Override
    public void initializeView() {
        super.initializeView();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int thisLayoutResourceId() {
        return R.layout.fragment_browser;
    }
}
