/*
 * Binds SearchActivity's four views by id and routes clicks on the back button to
 * backBtnOnClicked, keeping that view so its listener can be removed later. The one-argument
 * constructor searches the window's decor view, so the content view must already be set.
 */
package com.privitor.dotbrowser.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privitor.dotbrowser.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View backBtnClickView;

  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    View view;
    target.searchView = Utils.findRequiredViewAsType(source, R.id.sv_diary_search, "field 'searchView'", SearchView.class);
    target.noContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_content, "field 'noContentLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click method; castView then checks that the view is
    // an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back_btn, "field 'backBtn' and method 'backBtnOnClicked'");
    target.backBtn = Utils.castView(view, R.id.iv_back_btn, "field 'backBtn'", ImageView.class);
    backBtnClickView = view;
    // DebouncingOnClickListener ignores repeat clicks that come in rapid succession, so a double
    // tap calls backBtnOnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backBtnOnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.noContentLayout = null;
    target.recyclerView = null;
    target.backBtn = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the cleared activity.
    backBtnClickView.setOnClickListener(null);
    backBtnClickView = null;
  }
}
