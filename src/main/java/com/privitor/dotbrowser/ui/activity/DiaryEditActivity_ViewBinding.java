/*
 * Looks up the edit screen's views under a root view and stores twelve of them in fields of a
 * DiaryEditActivity. It wires nine more views so that a click on any of them calls the activity's
 * single onClicked method with the clicked view. Those nine views are kept in this object's own
 * fields only so unbind can detach their listeners later. The constructor must run after the
 * activity's layout is set, because every lookup is required and fails if an id is absent. unbind
 * reverses all of it and can run only once.
 */
package com.privitor.dotbrowser.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.custom.MultiRadioGroup;
import com.brinoria.xrichtext.RichTextEditor;

public class DiaryEditActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as the sign that the bindings were
   * already cleared.
   */
  private DiaryEditActivity target;

  private View cbKeyboardView;

  private View cbAlignmentView;

  private View cbFontView;

  private View cbIconView;

  private View cbChangeView;

  private View cbLetterPagerView;

  private View pubTitleBackView;

  private View pubSubTitleMenuTextView;

  private View pubTitleMenuTextView;

  public DiaryEditActivity_ViewBinding(DiaryEditActivity target) {
    // Searches from the window's decor view, so ids anywhere in the activity's content layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public DiaryEditActivity_ViewBinding(final DiaryEditActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing from source, findRequiredViewAsType throws IllegalStateException, and
    // it fails the same way if the view is of another type; the quoted string only feeds that
    // message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_edit, "field 'mViewPager'", ViewPager.class);
    target.editor = Utils.findRequiredViewAsType(source, R.id.et_new_content, "field 'editor'", RichTextEditor.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.iv_letter, "field 'background'", ImageView.class);
    target.weather = Utils.findRequiredViewAsType(source, R.id.img_weather, "field 'weather'", ImageView.class);
    target.weatherLayout = Utils.findRequiredViewAsType(source, R.id.ll_edit_weather, "field 'weatherLayout'", LinearLayout.class);
    target.locationLayout = Utils.findRequiredViewAsType(source, R.id.ll_edit_location, "field 'locationLayout'", LinearLayout.class);
    target.weatherTv = Utils.findRequiredViewAsType(source, R.id.tv_edit_weather, "field 'weatherTv'", TextView.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.tv_edit_location, "field 'locationTv'", TextView.class);
    target.curTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_cur_time, "field 'curTimeTv'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.pub_title_title, "field 'title'", EditText.class);
    target.topTab = Utils.findRequiredViewAsType(source, R.id.mrg_top_tab, "field 'topTab'", MultiRadioGroup.class);
    target.imgAlignment = Utils.findRequiredViewAsType(source, R.id.img_alignment, "field 'imgAlignment'", ImageView.class);
    // All nine click targets share one handler, so the activity must tell them apart by the view's
    // id.
    view = Utils.findRequiredView(source, R.id.cb_keyboard, "method 'onClicked'");
    // Kept so unbind can clear this listener; the other eight click fields follow the same
    // pattern.
    cbKeyboardView = view;
    // DebouncingOnClickListener ignores further clicks until a runnable posted by the first click
    // has run on the main thread, which absorbs double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_alignment, "method 'onClicked'");
    cbAlignmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_font, "method 'onClicked'");
    cbFontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_icon, "method 'onClicked'");
    cbIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_change, "method 'onClicked'");
    cbChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_letter_pager, "method 'onClicked'");
    cbLetterPagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pub_title_back, "method 'onClicked'");
    pubTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pub_sub_title_menu_text, "method 'onClicked'");
    pubSubTitleMenuTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pub_title_menu_text, "method 'onClicked'");
    pubTitleMenuTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DiaryEditActivity target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views from the old layout.
    target.mViewPager = null;
    target.editor = null;
    target.background = null;
    target.weather = null;
    target.weatherLayout = null;
    target.locationLayout = null;
    target.weatherTv = null;
    target.locationTv = null;
    target.curTimeTv = null;
    target.title = null;
    target.topTab = null;
    target.imgAlignment = null;

    // Removing each listener breaks the link from the view back to the activity, which the
    // anonymous listener holds; only then is the field itself cleared.
    cbKeyboardView.setOnClickListener(null);
    cbKeyboardView = null;
    cbAlignmentView.setOnClickListener(null);
    cbAlignmentView = null;
    cbFontView.setOnClickListener(null);
    cbFontView = null;
    cbIconView.setOnClickListener(null);
    cbIconView = null;
    cbChangeView.setOnClickListener(null);
    cbChangeView = null;
    cbLetterPagerView.setOnClickListener(null);
    cbLetterPagerView = null;
    pubTitleBackView.setOnClickListener(null);
    pubTitleBackView = null;
    pubSubTitleMenuTextView.setOnClickListener(null);
    pubSubTitleMenuTextView = null;
    pubTitleMenuTextView.setOnClickListener(null);
    pubTitleMenuTextView = null;
  }
}
