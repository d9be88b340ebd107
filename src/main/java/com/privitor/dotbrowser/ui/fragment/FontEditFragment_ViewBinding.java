/*
 * Binds FontEditFragment's list, seek bar, colour swatch and four check-box fields to views in the
 * inflated layout, and routes clicks on the four boxes to the fragment's onClicked. Each box is
 * looked up once, cast to CheckBox, kept in a field here and given a debouncing click listener
 * that forwards the clicked view. unbind clears the fragment's fields, then detaches the listeners
 * through the saved views, and may run only once for each binding.
 */
package com.privitor.dotbrowser.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privitor.dotbrowser.R;

import net.qiujuer.genius.ui.widget.SeekBar;

public class FontEditFragment_ViewBinding implements Unbinder {
  private FontEditFragment target;

  /**
   * The four box views are kept so unbind can remove their click listeners after the fragment's
   * fields are cleared.
   */
  private View boldView;

  private View centerlineView;

  private View italicView;

  private View underlineView;

  @UiThread
  public FontEditFragment_ViewBinding(final FontEditFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_color_choose, "field 'recyclerView'", RecyclerView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.sb_font_size, "field 'seekBar'", SeekBar.class);
    target.colorImageView = Utils.findRequiredViewAsType(source, R.id.imageView_target_bg, "field 'colorImageView'", ImageView.class);
    // Looked up as a plain view first so the same reference can be both cast into the fragment
    // field and given the click listener.
    view = Utils.findRequiredView(source, R.id.cb_bold, "field 'cbBold' and method 'onClicked'");
    target.cbBold = Utils.castView(view, R.id.cb_bold, "field 'cbBold'", CheckBox.class);
    boldView = view;
    // Forwards the clicked view to onClicked, which tells the boxes apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_underline, "field 'cbUnderline' and method 'onClicked'");
    target.cbUnderline = Utils.castView(view, R.id.cb_underline, "field 'cbUnderline'", CheckBox.class);
    underlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_italic, "field 'cbItalic' and method 'onClicked'");
    target.cbItalic = Utils.castView(view, R.id.cb_italic, "field 'cbItalic'", CheckBox.class);
    italicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_centerline, "field 'cbCenterline' and method 'onClicked'");
    target.cbCenterline = Utils.castView(view, R.id.cb_centerline, "field 'cbCenterline'", CheckBox.class);
    centerlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FontEditFragment target = this.target;
    // A second unbind finds target already null and throws before touching the already-cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.seekBar = null;
    target.colorImageView = null;
    target.cbBold = null;
    target.cbUnderline = null;
    target.cbItalic = null;
    target.cbCenterline = null;

    // Removing the listeners keeps the views from calling back into the fragment after unbinding.
    boldView.setOnClickListener(null);
    boldView = null;
    underlineView.setOnClickListener(null);
    underlineView = null;
    italicView.setOnClickListener(null);
    italicView = null;
    centerlineView.setOnClickListener(null);
    centerlineView = null;
  }
}
