/*
 * Base fragment that binds annotated views once the root view exists, stretches an optional top
 * spacer to status bar height, and offers shortcuts for starting activities. initializeView must
 * run before the readyGo helpers because it sets mContext, and onDestroy releases the bindings it
 * created.
 */
package com.privitor.dotbrowser.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.utils.GraphicUtils;
import com.thl.commonframe.base.BaseAppFragment;

public class MyBaseFragment extends BaseAppFragment {

    /**
     * Set in initializeView and released in onDestroy; the null check there covers a fragment
     * destroyed before binding happened.
     */
    protected Unbinder unbinder;
    protected Activity mContext;
    private View mView;


    @Override
    public void initializeView() {
        unbinder = ButterKnife.bind(this, rootView);
        mContext = getActivity();

        adjustMarginTop();

    }

    /**
     * Layouts without a view_top_span view are left alone. Otherwise the spacer's height becomes
     * the status bar height plus the pixel value of 2 dp, so content starts just below the status
     * bar.
     */
    public void adjustMarginTop() {
        mView = rootView.findViewById(R.id.view_top_span);

        if (mView == null) return;

        //动态计算状态栏高度
        int statusBarHeight = GraphicUtils.getStatusBarHeight(getActivity());
        int height = statusBarHeight + GraphicUtils.dp2px(2);

        ViewGroup.LayoutParams params = mView.getLayoutParams();
        params.height = height;

        mView.setLayoutParams(params);
    }

    @Override
    public int thisLayoutResourceId() {
        // Returns 0 here; subclasses return their own layout resource.
        return 0;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    /**
     * Extras are attached only when a bundle is given; readyGo(clazz) passes null.
     */
    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(mContext, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    protected void readyGoThenKill(Class<?> clazz) {

        readyGoThenKill(clazz, null);

    }

    /**
     * Starts the new activity first and then finishes the host activity, so mContext must already
     * be set.
     */
    protected void readyGoThenKill(Class<?> clazz, Bundle bundle) {
        readyGo(clazz, bundle);

        mContext.finish();

    }

    /**
     * No extras are sent; the result comes back through the fragment's onActivityResult with the
     * given request code.
     */
    protected void readyGoForResult(Class<?> clazz, int requestCode) {
        Intent intent = new Intent(mContext, clazz);
        startActivityForResult(intent, requestCode);
    }
}
