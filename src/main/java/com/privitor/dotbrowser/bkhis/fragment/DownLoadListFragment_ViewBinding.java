/*
 * Fills DownLoadListFragment's two view fields from the inflated layout and clears them on unbind.
 * Construction fails in findRequiredViewAsType if either id is missing or has another type.
 */
package com.privitor.dotbrowser.bkhis.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privitor.dotbrowser.R;
import com.mydown.ui.EmptySelectRecycleView;

public class DownLoadListFragment_ViewBinding implements Unbinder {
    private DownLoadListFragment target;

    public DownLoadListFragment_ViewBinding(DownLoadListFragment target, View source) {
        this.target = target;

        target.download_list = Utils.findRequiredViewAsType(source, R.id.downloading_list, "field 'download_list'", FrameLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.downloading_view, "field 'recyclerView'", EmptySelectRecycleView.class);
    }

    @Override
    public void unbind() {
        DownLoadListFragment target = this.target;
        // target is cleared on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.download_list = null;
        target.recyclerView = null;
    }
}
