/*
 * Links a TargetFragment to its layout. The constructor looks up three views by id and throws if
 * any is missing, then stores them in the fragment's fields and routes clicks on the title menu
 * image to addTargetOnclicked. unbind reverses this: it clears the fields and the click listener
 * and detaches the fragment, and a second call throws IllegalStateException.
 */
package com.privitor.dotbrowser.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privitor.dotbrowser.R;

public class TargetFragment_ViewBinding implements Unbinder {
    private TargetFragment target;

    /**
     * Kept so that unbind can remove the click listener it set.
     */
    private View view7f0903aa;

    public TargetFragment_ViewBinding(final TargetFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.pub_title_menu_img, "field 'addTargetImageView' and method 'addTargetOnclicked'");
        target.addTargetImageView = Utils.castView(view, R.id.pub_title_menu_img, "field 'addTargetImageView'", ImageView.class);
        view7f0903aa = view;
        // The debouncing listener drops rapid repeat taps, so a double tap opens the create screen
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.addTargetOnclicked();
            }
        });
        target.noContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_content, "field 'noContentLayout'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_target_ongoing, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TargetFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addTargetImageView = null;
        target.noContentLayout = null;
        target.recyclerView = null;

        view7f0903aa.setOnClickListener(null);
        view7f0903aa = null;
    }
}
