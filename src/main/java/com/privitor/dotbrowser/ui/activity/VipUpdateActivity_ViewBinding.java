/*
 * Binds VipUpdateActivity to its layout. The constructor finds the two payment radio buttons and
 * the confirm text view by ID and routes confirm clicks to onViewClicked, passing the clicked
 * view. unbind clears those fields and detaches the listener, and it throws if called a second
 * time.
 */
package com.privitor.dotbrowser.ui.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privitor.dotbrowser.R;

public class VipUpdateActivity_ViewBinding implements Unbinder {
  private VipUpdateActivity target;

  /**
   * The confirm view is kept so unbind can remove its click listener, which holds the activity.
   */
  private View view7f090515;

  public VipUpdateActivity_ViewBinding(VipUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VipUpdateActivity_ViewBinding(final VipUpdateActivity target, View source) {
    this.target = target;

    View view;
    target.wxCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_weixin, "field 'wxCheckBox'", RadioButton.class);
    target.aliCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_alibaba, "field 'aliCheckBox'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.tv_pay_sure, "field 'tvPaySure' and method 'onViewClicked'");
    target.tvPaySure = Utils.castView(view, R.id.tv_pay_sure, "field 'tvPaySure'", TextView.class);
    view7f090515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through because onViewClicked compares its ID against
        // tv_pay_sure before acting.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VipUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wxCheckBox = null;
    target.aliCheckBox = null;
    target.tvPaySure = null;

    view7f090515.setOnClickListener(null);
    view7f090515 = null;
  }
}
