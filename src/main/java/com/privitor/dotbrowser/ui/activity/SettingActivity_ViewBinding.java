/*
 * Binds SettingActivity's two menu text views and attaches the same onClicked handler to three
 * menu views, passing the clicked view so onClicked can switch on its id. Each clicked view is
 * kept in its own field so unbind can detach its listener. The about view has no activity field
 * and is held only here. The one-argument constructor searches the window's decor view.
 */
package com.privitor.dotbrowser.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privitor.dotbrowser.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View loginOutView;

  private View cancelAccountView;

  private View aboutMeView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners below can call into it.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.menu_login_out, "field 'loginOut' and method 'onClicked'");
    target.loginOut = Utils.castView(view, R.id.menu_login_out, "field 'loginOut'", TextView.class);
    loginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_cancel_user, "field 'cancelAccount' and method 'onClicked'");
    target.cancelAccount = Utils.castView(view, R.id.menu_cancel_user, "field 'cancelAccount'", TextView.class);
    cancelAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_about_me, "method 'onClicked'");
    aboutMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginOut = null;
    target.cancelAccount = null;

    // All three listeners are removed, so none of the views still refers to the cleared activity.
    loginOutView.setOnClickListener(null);
    loginOutView = null;
    cancelAccountView.setOnClickListener(null);
    cancelAccountView = null;
    aboutMeView.setOnClickListener(null);
    aboutMeView = null;
  }
}
