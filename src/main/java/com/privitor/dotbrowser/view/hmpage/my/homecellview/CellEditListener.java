package com.privitor.dotbrowser.view.hmpage.my.homecellview;

/**
 * Edit mode of the grid started or ended, and a cell removed with its delete cross.
 */
public interface CellEditListener {
    void onCellEdit(boolean editing);

    void onCellDelete(CellItemInfo info);
}
