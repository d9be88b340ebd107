/*
 * Connects CollectionFragment's recyclerView and emptyView fields to views in the inflated layout,
 * and clears them again on unbind. The constructor must run with the layout's root view before
 * those fields are read, and unbind may run only once for each binding.
 */
package com.privitor.dotbrowser.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privitor.dotbrowser.R;
import com.mydown.ui.EmptySelectRecycleView;

public class CollectionFragment_ViewBinding implements Unbinder {
  private CollectionFragment target;

  @UiThread
  public CollectionFragment_ViewBinding(CollectionFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", EmptySelectRecycleView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.id_empty_view, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
  }
}
