/*
 * Binds GuideActivity's enter button to its field and its click handler, and removes both again on
 * unbind.
 */
package com.privitor.dotbrowser.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privitor.dotbrowser.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View guideBtnView;

  public GuideActivity_ViewBinding(GuideActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no guide_btn, so a missing view fails at bind time instead of later
    // as a null field.
    view = Utils.findRequiredView(source, R.id.guide_btn, "field 'enterBtn' and method 'guideOnClicked'");
    target.enterBtn = Utils.castView(view, R.id.guide_btn, "field 'enterBtn'", Button.class);
    guideBtnView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // processed, which keeps a double tap from starting HomeActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.guideOnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    // target is cleared first, so a second call to unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.enterBtn = null;

    guideBtnView.setOnClickListener(null);
    guideBtnView = null;
  }
}
