package com.privitor.dotbrowser.view.hmpage.my.homecellview;

/**
 * A tap on a cell; position -1 is the add tile.
 */
public interface CellTouchListener {
    void onCellTouch(int position);
}
