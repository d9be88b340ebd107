/*
 * Looks up the two views RecyclerActivity needs by id, stores them in its fields and clears them
 * again on unbind. The one-argument constructor searches the window's decor view, so the layout
 * must already be set, and findRequiredViewAsType throws if an id is missing or has another type.
 */
package com.privitor.dotbrowser.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privitor.dotbrowser.R;

public class RecyclerActivity_ViewBinding implements Unbinder {
  private RecyclerActivity target;

  public RecyclerActivity_ViewBinding(RecyclerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecyclerActivity_ViewBinding(RecyclerActivity target, View source) {
    this.target = target;

    target.noContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_content, "field 'noContentLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RecyclerActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noContentLayout = null;
    target.recyclerView = null;
  }
}
