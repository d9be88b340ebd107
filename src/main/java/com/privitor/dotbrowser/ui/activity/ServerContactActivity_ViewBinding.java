/*
 * Binds ServerContactActivity's contractQQ text view by id and clears it on unbind. The
 * one-argument constructor searches the window's decor view, and a missing or mistyped view
 * throws.
 */
package com.privitor.dotbrowser.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privitor.dotbrowser.R;

public class ServerContactActivity_ViewBinding implements Unbinder {
  private ServerContactActivity target;

  public ServerContactActivity_ViewBinding(ServerContactActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ServerContactActivity_ViewBinding(ServerContactActivity target, View source) {
    this.target = target;

    target.contractQQ = Utils.findRequiredViewAsType(source, R.id.tv_contract_qq, "field 'contractQQ'", TextView.class);
  }

  @Override
  public void unbind() {
    ServerContactActivity target = this.target;
    // Unbinding twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contractQQ = null;
  }
}
