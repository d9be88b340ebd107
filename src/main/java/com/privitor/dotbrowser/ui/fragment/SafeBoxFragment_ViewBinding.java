/*
 * Assigns the tabs, lock panel, pager, content layout and lock checkbox of a SafeBoxFragment to
 * its fields, and sends clicks on the checkbox, lock button and edit image to otherOnClicked.
 * unbind clears those fields, detaches the three listeners and throws if called twice.
 */
package com.privitor.dotbrowser.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privitor.dotbrowser.R;
import com.google.android.material.tabs.TabLayout;

public class SafeBoxFragment_ViewBinding implements Unbinder {
  private SafeBoxFragment target;

  /**
   * This field and the two after it keep the clickable views so unbind can remove their listeners.
   */
  private View cbNumLockShow;

  private View btnLock;

  private View imgEdit;

  @UiThread
  public SafeBoxFragment_ViewBinding(final SafeBoxFragment target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tb_layout, "field 'tabLayout'", TabLayout.class);
    target.layoutLock = Utils.findRequiredViewAsType(source, R.id.layout_lock, "field 'layoutLock'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.mainBrowser = Utils.findRequiredViewAsType(source, R.id.content, "field 'mainBrowser'", RelativeLayout.class);
    // The checkbox is both a field and a click target, so it is found once, cast into
    // numLockCheckBox and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.cb_num_lock_show, "field 'numLockCheckBox' and method 'otherOnClicked'");
    target.numLockCheckBox = Utils.castView(view, R.id.cb_num_lock_show, "field 'numLockCheckBox'", CheckBox.class);
    cbNumLockShow = view;
    // The debouncing listener ignores repeat taps until the main thread re-enables clicks, so a
    // double tap on the checkbox calls otherOnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.otherOnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lock, "method 'otherOnClicked'");
    btnLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.otherOnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_edit, "method 'otherOnClicked'");
    imgEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.otherOnClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SafeBoxFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a second unbind call hits the exception above.
    this.target = null;

    target.tabLayout = null;
    target.layoutLock = null;
    target.viewPager = null;
    target.mainBrowser = null;
    target.numLockCheckBox = null;

    // Detaching the listeners stops views that outlive the binding from keeping the fragment
    // reachable.
    cbNumLockShow.setOnClickListener(null);
    cbNumLockShow = null;
    btnLock.setOnClickListener(null);
    btnLock = null;
    imgEdit.setOnClickListener(null);
    imgEdit = null;
  }
}
