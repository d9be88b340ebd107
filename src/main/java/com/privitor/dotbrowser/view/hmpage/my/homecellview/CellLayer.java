/*
 * Lays out the adapter's cells and a trailing add tile on a grid of five columns and 80 dp rows,
 * and rebuilds every child whenever the adapter reports a change. Touches go to a GestureDetector.
 * A tap reports the cell index, or -1 for the add tile, to the touch listener. A long press enters
 * edit mode and, if a drag controller is set, starts a drag. While dragging, the layer intercepts
 * events and forwards moves and the final up or cancel to the DragController, which calls back
 * dropAt and onDragEnd.
 */
package com.privitor.dotbrowser.view.hmpage.my.homecellview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.privitor.dotbrowser.R;

/**
 * The home grid: the adapter's cells in rows of COLUMNS, then the add tile. A tap opens a cell,
 * a long press enters edit mode and drags the cell; in edit mode each cell shows a delete cross.
 */
public class CellLayer extends ViewGroup {
    public static final int COLUMNS = 5;
    private CellAdapter mAdapter;
    private DragController mDragController;
    private CellEditListener mEditListener;
    private CellTouchListener mTouchListener;
    private CellItemView mAddView;
    private boolean mEdit;
    /**
     * Set when a long press starts a drag and cleared on up or cancel; while it is set, children
     * lose events and the detector is bypassed.
     */
    private boolean mDragging;
    /**
     * Point of the long press; moves are sent as offsets from it.
     */
    private float mDownX, mDownY;
    private final int mCellHeight;
    private final GestureDetector mDetector;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public CellLayer(Context context) {
        this(context, null);
    }

    public CellLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCellHeight = (int) (80 * getResources().getDisplayMetrics().density);
        mAddView = new CellItemView(context);
        mAddView.mImageView.setImageResource(R.drawable.hp_cell_add);
        mAddView.mTitleView.setText(R.string.hp_cell_add);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector go on to report taps and long presses.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int pos = positionAt(e.getX(), e.getY());
                // Long presses on the add tile or on empty space do nothing.
                if (pos < 0 || pos >= getCellCount()) return;
                setEdit(true);
                if (mDragController != null) {
                    mDragging = true;
                    mDownX = e.getX();
                    mDownY = e.getY();
                    // getChildAt(pos) is the pressed cell because children are added in adapter
                    // order, with the add tile last.
                    mDragController.startDrag((CellItemView) getChildAt(pos), pos);
                }
            }
        });
    }

    public void setDragController(DragController controller) { mDragController = controller; }

    public void setCellEditListener(CellEditListener listener) { mEditListener = listener; }

    public void setCellTouchListener(CellTouchListener listener) { mTouchListener = listener; }

    public CellAdapter getAdapter() { return mAdapter; }

    public void setAdapter(CellAdapter adapter) {
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(mObserver);
        rebuild();
    }

    public boolean isEdit() { return mEdit; }

    private void setEdit(boolean edit) {
        if (mEdit == edit) return;
        mEdit = edit;
        // Only cells are visited; the add tile, the last child, never shows a cross.
        for (int i = 0; i < getCellCount(); i++) {
            ((CellItemView) getChildAt(i)).mDeleteView.setVisibility(edit ? VISIBLE : GONE);
        }
        if (mEditListener != null) mEditListener.onCellEdit(edit);
    }

    /** Leaves edit mode. */
    public void resumeEdit() {
        setEdit(false);
    }

    private int getCellCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private void rebuild() {
        // Drops all children and binds fresh views on every change, which also resets a wrapper
        // hidden by a drag.
        removeAllViews();
        for (int i = 0; i < getCellCount(); i++) {
            final CellItemView v = (CellItemView) mAdapter.getView(i, null, this);
            v.mDeleteView.setOnClickListener(x -> {
                if (mEditListener != null) mEditListener.onCellDelete(v.mInfo);
            });
            addView(v);
        }
        addView(mAddView);
        requestLayout();
    }

    /** Index of the cell under the point; the add tile is getCellCount(), -1 is none. */
    public int positionAt(float x, float y) {
        if (getWidth() == 0) return -1;
        // In a 500 px wide layer with 80 px rows, the point (250, 100) is column 2, row 1,
        // position 7.
        int col = (int) (x / (getWidth() / COLUMNS));
        int row = (int) (y / mCellHeight);
        // Clamping catches the spare pixels at the right edge: with width 503, x 502 gives column
        // 5, clamped to 4.
        int pos = row * COLUMNS + Math.min(col, COLUMNS - 1);
        // The explicit sign check is needed because the int casts truncate toward zero, so x = -50
        // would otherwise give column 0.
        return x < 0 || y < 0 || pos > getCellCount() ? -1 : pos;
    }

    public int cellLeft(int pos) { return (pos % COLUMNS) * (getWidth() / COLUMNS); }

    public int cellTop(int pos) { return (pos / COLUMNS) * mCellHeight; }

    private void onTap(float x, float y) {
        int pos = positionAt(x, y);
        if (pos < 0 || mTouchListener == null) return;
        // The add tile answers even in edit mode, while taps on cells are ignored during editing.
        if (pos == getCellCount()) {
            mTouchListener.onCellTouch(-1);
        } else if (!mEdit) {
            mTouchListener.onCellTouch(pos);
        }
    }

    /** Moves the dragged cell to the drop place and returns that place, or -1. */
    int dropAt(int from, float x, float y) {
        int to = positionAt(x, y);
        // A drop on the add tile lands on the last cell: with 8 cells, position 8 becomes 7. With
        // no cells this gives -1.
        if (to >= getCellCount()) to = getCellCount() - 1;
        if (to < 0) return -1;
        mAdapter.moveCell(from, to);
        return to;
    }

    void onDragEnd() {
        mDragging = false;
        // Forces a rebuild so the dragged cell gets a visible wrapper again even when moveCell
        // returned early.
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDragging && mDragController != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                mDragController.onDrag(event.getX() - mDownX, event.getY() - mDownY);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mDragging = false;
                mDragController.drop(event.getX(), event.getY());
            }
            return true;
        }
        // Stops the parent from intercepting once the detector takes the gesture, so a scrolling
        // parent cannot steal the press.
        if (mDetector.onTouchEvent(event)) getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = width / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.EXACTLY));
        }
        // Rows round up and count the add tile: 7 cells plus the tile are 8 children, so 2 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        setMeasuredDimension(width, rows * mCellHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            // Must match cellLeft and cellTop, which DragController uses to place the dropped
            // snapshot.
            int left = (i % COLUMNS) * cellWidth, top = (i / COLUMNS) * mCellHeight;
            v.layout(left, top, left + cellWidth, top + mCellHeight);
        }
    }
}
