/*
 * Callbacks the overflow menu fires, one per item; onIncognito carries the new incognito state.
 */
package com.privitor.dotbrowser.view.popmenu;

/** Actions of the overflow menu (PopMenuView). */
public interface IPopMenu {
    void onRefresh();
    void onIncognito(boolean incognito);
    void onSharePage();
    void onWindows();
    void onCopyLink();
    void onNonPicMode();
    void onNightMode();
    void onOpenSettings();
}
