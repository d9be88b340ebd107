/*
 * Connects SkinChangeActivity to its layout. The constructor finds each required view under a root
 * view and casts five of them into the activity's ImageView and RadioButton fields. It keeps all
 * six clickable views in its own fields and gives each a debounced listener that forwards to the
 * activity's onClicked. unbind reverses this by clearing the activity's fields and every listener,
 * and it must be called at most once per binding because a second call throws.
 */
package com.privitor.dotbrowser.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privitor.dotbrowser.R;

public class SkinChangeActivity_ViewBinding implements Unbinder {
    private SkinChangeActivity target;

    private View viewSkinShow;
    private View viewSkinDefault;
    private View viewSkinBlue;
    private View viewSkinRed;
    private View viewSkinGreen;
    private View viewMenuText;

    /**
     * Uses the window's decor view as the search root, so it only finds the views once the
     * activity's content view has been set.
     */
    public SkinChangeActivity_ViewBinding(SkinChangeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SkinChangeActivity_ViewBinding(final SkinChangeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing under source, using the quoted text to
        // name the field and method in the message; castView likewise fails if the view is not an
        // ImageView.
        view = Utils.findRequiredView(source, R.id.imageView_skin_show, "field 'skinShow' and method 'onClicked'");
        target.skinShow = Utils.castView(view, R.id.imageView_skin_show, "field 'skinShow'", ImageView.class);
        viewSkinShow = view;
        // The anonymous listener holds the activity through the final target parameter, so the
        // activity stays reachable from the view until unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_skin_default, "field 'skinDefault' and method 'onClicked'");
        target.skinDefault = Utils.castView(view, R.id.rb_skin_default, "field 'skinDefault'", RadioButton.class);
        viewSkinDefault = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_skin_blue, "field 'skinBlue' and method 'onClicked'");
        target.skinBlue = Utils.castView(view, R.id.rb_skin_blue, "field 'skinBlue'", RadioButton.class);
        viewSkinBlue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_skin_red, "field 'skinRed' and method 'onClicked'");
        target.skinRed = Utils.castView(view, R.id.rb_skin_red, "field 'skinRed'", RadioButton.class);
        viewSkinRed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_skin_bg_green, "field 'skinGreen' and method 'onClicked'");
        target.skinGreen = Utils.castView(view, R.id.rb_skin_bg_green, "field 'skinGreen'", RadioButton.class);
        viewSkinGreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicked(p0);
            }
        });
        // The title bar text view is only given a listener, not stored into an activity field,
        // which is why unbind clears its listener but touches no field for it.
        view = Utils.findRequiredView(source, R.id.pub_title_menu_text, "method 'onClicked'");
        viewMenuText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SkinChangeActivity target = this.target;
        // Nulling target before the clean-up makes a repeat call hit this check and throw instead
        // of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.skinShow = null;
        target.skinDefault = null;
        target.skinBlue = null;
        target.skinRed = null;
        target.skinGreen = null;

        viewSkinShow.setOnClickListener(null);
        viewSkinShow = null;
        viewSkinDefault.setOnClickListener(null);
        viewSkinDefault = null;
        viewSkinBlue.setOnClickListener(null);
        viewSkinBlue = null;
        viewSkinRed.setOnClickListener(null);
        viewSkinRed = null;
        viewSkinGreen.setOnClickListener(null);
        viewSkinGreen = null;
        viewMenuText.setOnClickListener(null);
        viewMenuText = null;
    }
}
