/*
 * Creates the overflow menu view, lays it over the activity's content frame and handles its item
 * actions. show enables the page items only when a current sun view has a URL that is not the home
 * page. Actions go to the current view, the presenter, browser settings, preferences or the night
 * manager. Changes that affect page rendering are followed by applySettings on the model so that
 * open views pick them up.
 */
package com.privitor.dotbrowser.view.popmenu;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.di.AppDi;
import com.privitor.dotbrowser.activity.MainActivity;
import com.privitor.dotbrowser.activity.MainPresenter;
import com.privitor.dotbrowser.activity.setting.BrowserSettings;
import com.privitor.dotbrowser.activity.setting.PreferenceManager;
import com.privitor.dotbrowser.core.SunViewAdapter;
import com.privitor.dotbrowser.night.NightManager;
import com.privitor.dotbrowser.ui.activity.SettingActivity;
import com.privitor.dotbrowser.utils.PageTool;
import com.privitor.eg.interfc.ISunView;

import javax.inject.Inject;

/**
 * Owns the overflow menu of MainActivity: adds a PopMenuView over the content, enables the page
 * items when the current page is not the home page and carries out the items.
 */
public class PopMenuImpl implements IPopMenu {
    @Inject
    PreferenceManager mPreferences;
    private final MainActivity mMain;
    private final PopMenuView mView;
    private final ToolBox mToolBox;

    public PopMenuImpl(MainActivity main) {
        mMain = main;
        // Injection comes first, before any action can use mPreferences.
        AppDi.getInstance().getAppComponent().inject(this);
        // Added as a full-size child of android.R.id.content so the menu can cover the whole
        // content area.
        mView = new PopMenuView(main);
        mView.setActionListener(this);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(mView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mToolBox = new ToolBox(main, mView, this);
    }

    public ToolBox getToolBox() {
        return mToolBox;
    }

    public boolean isShowing() {
        return mView.isVisibility();
    }

    public void show() {
        ISunView view = currentView();
        String url = view == null ? null : view.getUrl();
        // With no view, no URL or the home page, the page items are disabled.
        if (view == null || url == null || PageTool.isHomePage(url)) mView.setCurrentPageDisable();
        else mView.setCurrentPageEnable();
        // Brought to the front so the menu draws above children added after it.
        mView.bringToFront();
        mView.show();
    }

    public void hide() {
        // Hides without animation, and only when showing; toggle uses the animated hide.
        if (isShowing()) mView.hideNoAnimation();
    }

    public void toggle() {
        if (isShowing()) mView.hide();
        else show();
    }

    ISunView currentView() {
        SunViewAdapter model = mMain.getModel();
        return model == null ? null : model.getCurrentView();
    }

    private MainPresenter presenter() {
        return mMain.getPresenter();
    }

    @Override
    public void onRefresh() {
        ISunView view = currentView();
        if (view != null) view.reload();
    }

    @Override
    public void onIncognito(boolean incognito) {
        BrowserSettings.getInstance().setIncognitoMode(incognito);
        // Applied to the model at once so that open views follow the new mode.
        if (mMain.getModel() != null) mMain.getModel().applySettings();
    }

    @Override
    public void onSharePage() {
        presenter().shareCurPage();
    }

    @Override
    public void onWindows() {
        presenter().onWindows();
    }

    @Override
    public void onCopyLink() {
        presenter().copyLink();
    }

    @Override
    public void onNonPicMode() {
        // Flips between 0 and 1: any index above 0 turns into 0, and 0 turns into 1.
        mPreferences.setNoImageModeIndex(mPreferences.getNoImageModeIndex() > 0 ? 0 : 1);
        if (mMain.getModel() != null) mMain.getModel().applySettings();
    }

    @Override
    public void onNightMode() {
        NightManager.getInstance().setNight(!NightManager.isNight());
    }

    @Override
    public void onOpenSettings() {
        mMain.startActivity(new Intent(mMain, SettingActivity.class));
    }
}
