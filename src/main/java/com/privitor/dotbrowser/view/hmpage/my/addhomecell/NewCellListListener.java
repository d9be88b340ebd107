/*
 * Callback pair for the menu list request: onNewCellList receives the result, and onFailed reports
 * a failure.
 */
package com.privitor.dotbrowser.view.hmpage.my.addhomecell;

public interface NewCellListListener {
    void onNewCellList(AddGroupCells object);
    void onFailed();
}
