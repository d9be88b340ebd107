package com.privitor.dotbrowser.view.hmpage.my.homecellview;

/**
 * Joins a drag in the cell layer to the snapshot in the drag layer, and re-orders the cells on
 * the drop.
 */
public class DragController {
    private DragLayer mDragLayer;
    private CellLayer mCellLayer;
    private int mFrom = -1;

    public void setDragLayer(DragLayer dragLayer) { mDragLayer = dragLayer; }

    public void setCellLayer(CellLayer cellLayer) { mCellLayer = cellLayer; }

    public void startDrag(CellItemView view, int position) {
        mFrom = position;
        mDragLayer.startDrag(view, view.getLeft(), view.getTop());
        view.mWrapper.setVisibility(android.view.View.INVISIBLE);
    }

    public void onDrag(float dx, float dy) {
        mDragLayer.onDrag(dx, dy);
    }

    public void drop(float x, float y) {
        int to = mCellLayer.dropAt(mFrom, x, y);
        if (to < 0) mDragLayer.stopDrag(-1, -1);
        else mDragLayer.stopDrag(mCellLayer.cellLeft(to), mCellLayer.cellTop(to));
    }

    public void onDragEnd() {
        mFrom = -1;
        mCellLayer.onDragEnd();
    }
}
