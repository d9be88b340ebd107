/*
 * ButterKnife binder that looks up HomeFragment's views by id in the given root, stores them in
 * the fragment's fields, and sends clicks from the two write-diary views to the fragment's
 * onClick. unbind reverses this: it clears the fields and click listeners, and it may run only
 * once.
 */
package com.privitor.dotbrowser.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privitor.dotbrowser.R;
import com.thl.recycleviewutils.swipeRefresh.SwipeRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Both clickable views are kept so unbind can remove their listeners.
   */
  private View writeDiaryClickable;
  private View writeDiaryBtnClickable;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_home, "field 'recyclerView'", SwipeMenuRecyclerView.class);
    target.noContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_content, "field 'noContentLayout'", LinearLayout.class);
    View view;
    // The view is looked up once and used both for the field and for the click listener; the
    // description text is what ButterKnife reports if the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_write_diary, "field 'writeDiary' and method 'onClick'");
    target.writeDiary = Utils.castView(view, R.id.iv_write_diary, "field 'writeDiary'", ImageView.class);
    writeDiaryClickable = view;
    // The debouncing listener collapses rapid repeat clicks, so a quick double tap opens the
    // editor once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_write_diary, "field 'writeDiaryBtn' and method 'onClick'");
    target.writeDiaryBtn = Utils.castView(view, R.id.btn_write_diary, "field 'writeDiaryBtn'", Button.class);
    writeDiaryBtnClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noContentLayout = null;
    target.writeDiary = null;
    target.writeDiaryBtn = null;
    target.swipeRefreshLayout = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbinding.
    writeDiaryClickable.setOnClickListener(null);
    writeDiaryClickable = null;
    writeDiaryBtnClickable.setOnClickListener(null);
    writeDiaryBtnClickable = null;
  }
}
