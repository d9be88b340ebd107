/*
 * Assigns the web view and toolbar title under the root view to a RingFragment's fields. unbind
 * sets both back to null and throws if called a second time.
 */
package com.privitor.dotbrowser.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.view.web.ProgressWebView;

public class RingFragment_ViewBinding implements Unbinder {
  private RingFragment target;

  @UiThread
  public RingFragment_ViewBinding(RingFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", ProgressWebView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
  }

  @Override
  public void unbind() {
    RingFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.toolbar_title = null;
  }
}
