/*
 * Binds the diary list screen's views into DiaryListActivity's fields and routes clicks from five
 * views to its single onClick method. Four views are both stored in fields and clickable, so each
 * is looked up once with findRequiredView and then cast to its field type. The back view is only
 * clickable and is never stored on the activity. The clicked views are also kept here so unbind
 * can remove their listeners, and unbind can run only once.
 */
package com.privitor.dotbrowser.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privitor.dotbrowser.R;
import com.thl.recycleviewutils.swipeRefresh.SwipeRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class DiaryListActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private DiaryListActivity target;

  private View writeDiaryClickView;

  private View writeDiaryBtnClickView;

  private View bottomDeleteClickView;

  private View bottomCheckAllClickView;

  private View backClickView;

  public DiaryListActivity_ViewBinding(DiaryListActivity target) {
    // Searches from the decor view, so every id in the content layout can be reached.
    this(target, target.getWindow().getDecorView());
  }

  public DiaryListActivity_ViewBinding(final DiaryListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_home, "field 'recyclerView'", SwipeMenuRecyclerView.class);
    target.noContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_content, "field 'noContentLayout'", LinearLayout.class);
    // The description string is used in the exception thrown when the id is missing, so it names
    // both the field and the method that depend on this view.
    view = Utils.findRequiredView(source, R.id.iv_write_diary, "field 'writeDiary' and method 'onClick'");
    // castView checks the found view against ImageView and fails with the field name if the type
    // differs.
    target.writeDiary = Utils.castView(view, R.id.iv_write_diary, "field 'writeDiary'", ImageView.class);
    writeDiaryClickView = view;
    // The debouncing listener ignores repeat clicks until its posted runnable has run on the main
    // thread. The shared onClick then dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_write_diary, "field 'writeDiaryBtn' and method 'onClick'");
    target.writeDiaryBtn = Utils.castView(view, R.id.btn_write_diary, "field 'writeDiaryBtn'", Button.class);
    writeDiaryBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.bottomHandle = Utils.findRequiredViewAsType(source, R.id.ll_bottom_handle, "field 'bottomHandle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom_delete, "field 'bottomDelete' and method 'onClick'");
    target.bottomDelete = Utils.castView(view, R.id.tv_bottom_delete, "field 'bottomDelete'", TextView.class);
    bottomDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_bottom_check_all, "field 'bottomCheckAll' and method 'onClick'");
    target.bottomCheckAll = Utils.castView(view, R.id.cb_bottom_check_all, "field 'bottomCheckAll'", CheckBox.class);
    bottomCheckAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_back has no field on the activity, so only this binding keeps a reference to it.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DiaryListActivity target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's references to the old views.
    target.recyclerView = null;
    target.noContentLayout = null;
    target.writeDiary = null;
    target.writeDiaryBtn = null;
    target.swipeRefreshLayout = null;
    target.bottomHandle = null;
    target.bottomDelete = null;
    target.bottomCheckAll = null;

    // Detaching the listeners removes the anonymous handlers that hold the activity; the view
    // fields are cleared after that.
    writeDiaryClickView.setOnClickListener(null);
    writeDiaryClickView = null;
    writeDiaryBtnClickView.setOnClickListener(null);
    writeDiaryBtnClickView = null;
    bottomDeleteClickView.setOnClickListener(null);
    bottomDeleteClickView = null;
    bottomCheckAllClickView.setOnClickListener(null);
    bottomCheckAllClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
