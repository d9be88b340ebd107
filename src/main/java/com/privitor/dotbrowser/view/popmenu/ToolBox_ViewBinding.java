/*
 * Connects a ToolBox to views found under a source view. The constructor looks up six required
 * ids, stores five of them in TextView fields of the target, and routes clicks on all six to
 * target.onClick through debouncing listeners. It keeps each view it found so that unbind can
 * detach the listeners, clear the target's fields and drop its own references.
 */
package com.privitor.dotbrowser.view.popmenu;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privitor.dotbrowser.R;

public class ToolBox_ViewBinding implements Unbinder {
  private ToolBox target;

  private View view7f090306;

  private View view7f0902ff;

  private View view7f090313;

  private View view7f090307;

  private View view7f090302;

  private View view7f0902fe;

  /**
   * findRequiredView fails with an exception if an id is missing under source, and the quoted text
   * names the affected field and method in that message. The drawpicture view is bound only for
   * clicks and gets no field.
   */
  public ToolBox_ViewBinding(ToolBox target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.menu_key_page_scroll1, "field 'pageScroll' and method 'onClick'");
    target.pageScroll = Utils.castView(view, R.id.menu_key_page_scroll1, "field 'pageScroll'", TextView.class);
    view7f090306 = view;
    // A DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so
    // target.onClick is not run twice for one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_easy_read1, "field 'readMode' and method 'onClick'");
    target.readMode = Utils.castView(view, R.id.menu_easy_read1, "field 'readMode'", TextView.class);
    view7f0902ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_rotate_screen, "field 'lockScreen' and method 'onClick'");
    target.lockScreen = Utils.castView(view, R.id.menu_rotate_screen, "field 'lockScreen'", TextView.class);
    view7f090313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_light_always_setting, "field 'alwaysLight' and method 'onClick'");
    target.alwaysLight = Utils.castView(view, R.id.menu_light_always_setting, "field 'alwaysLight'", TextView.class);
    view7f090307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_find_inpage, "field 'findInPage' and method 'onClick'");
    target.findInPage = Utils.castView(view, R.id.menu_find_inpage, "field 'findInPage'", TextView.class);
    view7f090302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_drawpicture1, "method 'onClick'");
    view7f0902fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls this.target before clearing anything, so a second call throws IllegalStateException. The
   * listeners are removed so the views no longer keep the target reachable through them.
   */
  @Override
  public void unbind() {
    ToolBox target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageScroll = null;
    target.readMode = null;
    target.lockScreen = null;
    target.alwaysLight = null;
    target.findInPage = null;

    view7f090306.setOnClickListener(null);
    view7f090306 = null;
    view7f0902ff.setOnClickListener(null);
    view7f0902ff = null;
    view7f090313.setOnClickListener(null);
    view7f090313 = null;
    view7f090307.setOnClickListener(null);
    view7f090307 = null;
    view7f090302.setOnClickListener(null);
    view7f090302 = null;
    view7f0902fe.setOnClickListener(null);
    view7f0902fe = null;
  }
}
