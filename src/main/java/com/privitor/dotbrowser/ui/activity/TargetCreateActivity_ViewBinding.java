/*
 * Wires a TargetCreateActivity to its layout. The constructor looks up each view by ID under a
 * root view and stores it into the activity's fields. It also attaches listeners that forward
 * clicks and touches to the activity's handler methods. Seven of those views are also kept in this
 * object's own fields so that unbind can later detach their listeners. The order matters:
 * construct once after the layout is set, then call unbind at most once, because a second call
 * throws.
 */
package com.privitor.dotbrowser.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privitor.dotbrowser.R;

public class TargetCreateActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private TargetCreateActivity target;

  /**
   * These views got a listener from this object and are held only so unbind can remove it;
   * view7f0904fd carries a touch listener and the others carry click listeners.
   */
  private View view7f090249;

  private View view7f090496;

  private View view7f090492;

  private View view7f0904fd;

  private View view7f090528;

  private View view7f0900d8;

  private View view7f0903ab;

  public TargetCreateActivity_ViewBinding(TargetCreateActivity target) {
    // Uses the window's decor view as the root, so IDs are searched across the whole window
    // content; the layout must already be inflated or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public TargetCreateActivity_ViewBinding(final TargetCreateActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the ID is absent from the tree or the view has the wrong type,
    // and the quoted text names the field in the error message.
    target.habitRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_habit_color_choose, "field 'habitRecyclerView'", RecyclerView.class);
    target.colorImageView = Utils.findRequiredViewAsType(source, R.id.imageView_target_bg, "field 'colorImageView'", ImageView.class);
    target.saveImageView = Utils.findRequiredViewAsType(source, R.id.pub_title_menu_img, "field 'saveImageView'", ImageView.class);
    // The one lookup result is both cast into the field and kept in view7f090249; the cast is
    // checked, so a view at this ID that is not an ImageView fails here rather than at first use.
    view = Utils.findRequiredView(source, R.id.imageview_icon, "field 'iconView' and method 'onIconClicked'");
    target.iconView = Utils.castView(view, R.id.imageview_icon, "field 'iconView'", ImageView.class);
    view7f090249 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a fast double
    // tap calls onIconClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIconClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_start_date, "field 'startDateTextView' and method 'onMenuStartDateClicked'");
    target.startDateTextView = Utils.castView(view, R.id.text_start_date, "field 'startDateTextView'", TextView.class);
    view7f090496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuStartDateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_end_date, "field 'endDateTextView' and method 'onMenuEndDateClicked'");
    target.endDateTextView = Utils.castView(view, R.id.text_end_date, "field 'endDateTextView'", TextView.class);
    view7f090492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuEndDateClicked();
      }
    });
    target.targetInput = Utils.findRequiredViewAsType(source, R.id.et_input_content, "field 'targetInput'", EditText.class);
    // statementInput gets a touch listener instead of a click listener. The activity's boolean is
    // returned to the framework as is, so true consumes the touch and false lets the EditText
    // handle it normally.
    view = Utils.findRequiredView(source, R.id.tv_encouraging_statement, "field 'statementInput' and method 'onStatementRefreshTouch'");
    target.statementInput = Utils.castView(view, R.id.tv_encouraging_statement, "field 'statementInput'", EditText.class);
    view7f0904fd = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onStatementRefreshTouch(p0, p1);
      }
    });
    target.successHint = Utils.findRequiredViewAsType(source, R.id.switch_sign_in_success_hint, "field 'successHint'", Switch.class);
    view = Utils.findRequiredView(source, R.id.tv_start_end_time, "field 'startEndTimeTv' and method 'onMenuTimeClicked'");
    target.startEndTimeTv = Utils.castView(view, R.id.tv_start_end_time, "field 'startEndTimeTv'", TextView.class);
    view7f090528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuTimeClicked();
      }
    });
    // Both this add button and the title-bar menu text bound below call onMenuSaveClicked, so
    // either one triggers the same save.
    view = Utils.findRequiredView(source, R.id.btn_add_target, "field 'targetIcon' and method 'onMenuSaveClicked'");
    target.targetIcon = Utils.castView(view, R.id.btn_add_target, "field 'targetIcon'", Button.class);
    view7f0900d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuSaveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.pub_title_menu_text, "field 'menuText' and method 'onMenuSaveClicked'");
    target.menuText = Utils.castView(view, R.id.pub_title_menu_text, "field 'menuText'", TextView.class);
    view7f0903ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuSaveClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target and then clears the field before anything else, so a second call hits the null
    // check and throws instead of touching already released views.
    TargetCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds its views.
    target.habitRecyclerView = null;
    target.colorImageView = null;
    target.saveImageView = null;
    target.iconView = null;
    target.startDateTextView = null;
    target.endDateTextView = null;
    target.targetInput = null;
    target.statementInput = null;
    target.successHint = null;
    target.startEndTimeTv = null;
    target.targetIcon = null;
    target.menuText = null;

    // Removing the listeners drops the anonymous listeners, which capture the activity, from the
    // views. Every view field must be set here, so unbind only works after the full constructor
    // has run.
    view7f090249.setOnClickListener(null);
    view7f090249 = null;
    view7f090496.setOnClickListener(null);
    view7f090496 = null;
    view7f090492.setOnClickListener(null);
    view7f090492 = null;
    view7f0904fd.setOnTouchListener(null);
    view7f0904fd = null;
    view7f090528.setOnClickListener(null);
    view7f090528 = null;
    view7f0900d8.setOnClickListener(null);
    view7f0900d8 = null;
    view7f0903ab.setOnClickListener(null);
    view7f0903ab = null;
  }
}
