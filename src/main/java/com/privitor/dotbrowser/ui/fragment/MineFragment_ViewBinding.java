/*
 * Connects a MineFragment to the views of its layout and sends clicks from eleven views to the
 * fragment's single onClicked(View) handler, which tells them apart by the view it receives. The
 * constructor finds each view under the given root, stores the typed ones in the fragment's fields
 * and gives every clickable view a debouncing listener. unbind later removes those listeners and
 * clears the fragment's fields. unbind only works after the constructor has run, and only once.
 */
package com.privitor.dotbrowser.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privitor.dotbrowser.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and a null value is how a second unbind call
   * is detected.
   */
  private MineFragment target;

  /**
   * This field and the other plain View fields below are kept only so unbind can detach each
   * listener; nothing else here reads them.
   */
  private View tvFontSize;

  private View menuFeedback;

  private View tvStar;

  private View menuList;

  private View menuThird;

  private View clearDataSettings;

  private View menuAboutMe;

  private View menuPrivate;

  private View menuUserAgreement;

  private View shadowMenu;

  private View menuWithdrawPrivacy;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the quoted text names the field in that error.
    target.todayNotice = Utils.findRequiredViewAsType(source, R.id.tv_today_notice, "field 'todayNotice'", TextView.class);
    target.starNameTv = Utils.findRequiredViewAsType(source, R.id.tv_start_name, "field 'starNameTv'", TextView.class);
    target.imgStar = Utils.findRequiredViewAsType(source, R.id.img_star, "field 'imgStar'", ImageView.class);
    target.mineMenu = Utils.findRequiredViewAsType(source, R.id.mine_menu, "field 'mineMenu'", LinearLayout.class);
    // tv_font_size is both a fragment field and a click target, so it is found once as a plain
    // View and then cast, which keeps the field and the listener on the same object.
    view = Utils.findRequiredView(source, R.id.tv_font_size, "field 'tvFontSize' and method 'onClicked'");
    target.tvFontSize = Utils.castView(view, R.id.tv_font_size, "field 'tvFontSize'", TextView.class);
    tvFontSize = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has run the
    // re-enable step posted by the previous click, shared across all such listeners, so a fast
    // double tap on any bound view reaches onClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    // menuTitle and recyclerView are stored for the fragment but get no listener.
    target.menuTitle = Utils.findRequiredViewAsType(source, R.id.menu_title, "field 'menuTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // From here on, each view is only a click target and is not stored in the fragment, which is
    // why the description mentions only the method.
    view = Utils.findRequiredView(source, R.id.menu_feedback, "method 'onClicked'");
    menuFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_star, "method 'onClicked'");
    tvStar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_list, "method 'onClicked'");
    menuList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_third, "method 'onClicked'");
    menuThird = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_data_settings, "method 'onClicked'");
    clearDataSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_about_me, "method 'onClicked'");
    menuAboutMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_private, "method 'onClicked'");
    menuPrivate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_user_agreement, "method 'onClicked'");
    menuUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shadow_menu, "method 'onClicked'");
    shadowMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_withdraw_privacy, "method 'onClicked'");
    menuWithdrawPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local and clears the field before any other work, so a repeated call
    // throws instead of clearing fields twice.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.todayNotice = null;
    target.starNameTv = null;
    target.imgStar = null;
    target.mineMenu = null;
    target.tvFontSize = null;
    target.menuTitle = null;
    target.recyclerView = null;

    // Removing each listener stops a view that outlives the binding from keeping the fragment
    // reachable through the anonymous listener that captured it.
    tvFontSize.setOnClickListener(null);
    tvFontSize = null;
    menuFeedback.setOnClickListener(null);
    menuFeedback = null;
    tvStar.setOnClickListener(null);
    tvStar = null;
    menuList.setOnClickListener(null);
    menuList = null;
    menuThird.setOnClickListener(null);
    menuThird = null;
    clearDataSettings.setOnClickListener(null);
    clearDataSettings = null;
    menuAboutMe.setOnClickListener(null);
    menuAboutMe = null;
    menuPrivate.setOnClickListener(null);
    menuPrivate = null;
    menuUserAgreement.setOnClickListener(null);
    menuUserAgreement = null;
    shadowMenu.setOnClickListener(null);
    shadowMenu = null;
    menuWithdrawPrivacy.setOnClickListener(null);
    menuWithdrawPrivacy = null;
  }
}
