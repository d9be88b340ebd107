/*
 * List of one folder's bookmarks that switches between two modes: in MANAGE, tapping a folder
 * opens it; in SELECT, taps toggle per-position flags for a bulk delete. mFolderId is the folder
 * shown, loadData refills the adapter from it, and back climbs through parents until the starting
 * folder. Deletions post BOOKMARK_CHANGED, and that event makes this screen reload.
 */
package com.privitor.dotbrowser.bkhis.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bkhis.fragment.BookmarkAdapter;
import com.privitor.dotbrowser.bkhis.fragment.BookmarkAdapter.BookmarkViewMode;
import com.privitor.dotbrowser.db.DataController;
import com.privitor.dotbrowser.db.entity.BookmarkEntity;
import com.privitor.dotbrowser.evt.EvtBookMark;
import com.privitor.dotbrowser.ui.activity.MyBaseAppActivity;
import com.privitor.dotbrowser.view.cusdlg.CustomAlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * Manages the bookmarks of a folder (long extra "id"): edit each (MANAGE mode), or select some
 * or all and delete them (SELECT mode, switched by the title bar's menu).
 */
public class ManageBookmarksActivity extends MyBaseAppActivity {
    private BookmarkAdapter mAdapter;
    /**
     * Folder currently shown; it starts at the id extra and changes as the user opens or leaves
     * subfolders.
     */
    private long mFolderId;
    private TextView mMenuText;

    @Override
    public int thisLayoutResourceId() {
        return R.layout.activity_manage_bookmarks;
    }

    @Override
    public void initializeView() {
        super.initializeView();
        initPubTitleBar(getString(R.string.manage_bookmarks), true, getString(R.string.select), "");
        mMenuText = findViewById(R.id.pub_title_menu_text);
        mFolderId = getIntent().getLongExtra("id", DataController.ROOT_ID);
        ListView list = findViewById(R.id.manage_list);
        list.setEmptyView(findViewById(R.id.manage_empty));
        // The data comes later from loadData, so the adapter starts with no list.
        mAdapter = new BookmarkAdapter(this, null);
        mAdapter.setViewMode(BookmarkViewMode.MANAGE);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            BookmarkEntity e = (BookmarkEntity) mAdapter.getItem(position);
            if (e == null) return;
            if (mAdapter.getViewMode() == BookmarkViewMode.SELECT) {
                // In SELECT mode a tap flips that position's selection flag; in MANAGE mode only
                // folders react.
                mAdapter.getSelectedMap().put(position, !mAdapter.getSelectedMap().get(position));
                mAdapter.notifyDataSetChanged();
            } else if (e.mIsFolder) {
                mFolderId = e.mId;
                loadData();
            }
        });
        findViewById(R.id.tv_select_all).setOnClickListener(v -> {
            // Selects all unless everything is already selected: with 2 of 5 selected, all become
            // selected; with 5 of 5, all clear.
            mAdapter.setAllItemsSelected(mAdapter.getSelectedCnts() < mAdapter.getCount());
            mAdapter.notifyDataSetChanged();
        });
        findViewById(R.id.tv_delete).setOnClickListener(v -> queryDelete());
        loadData();
        setMode(BookmarkViewMode.MANAGE);
    }

    private void loadData() {
        mAdapter.setBookmarkLists(DataController.getInstance().getAllBookmarks(this, mFolderId));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Every mode change clears the selection, so leaving SELECT never carries stale flags back
     * into it.
     */
    private void setMode(BookmarkViewMode mode) {
        mAdapter.setViewMode(mode);
        mAdapter.setAllItemsSelected(false);
        mAdapter.notifyDataSetChanged();
        boolean select = mode == BookmarkViewMode.SELECT;
        findViewById(R.id.select_bar).setVisibility(select ? View.VISIBLE : View.GONE);
        // The menu text reads done while selecting and select otherwise; onClick flips between the
        // two modes.
        if (mMenuText != null) mMenuText.setText(select ? R.string.done : R.string.select);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pub_title_menu) {
            setMode(mAdapter.getViewMode() == BookmarkViewMode.SELECT ? BookmarkViewMode.MANAGE : BookmarkViewMode.SELECT);
        }
    }

    private void queryDelete() {
        final ArrayList<BookmarkEntity> selected = new ArrayList<>();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Boolean.TRUE.equals treats a missing flag as unselected. The items are collected
            // before the dialog, so the confirmed delete uses this snapshot.
            if (Boolean.TRUE.equals(mAdapter.getSelectedMap().get(i))) selected.add((BookmarkEntity) mAdapter.getItem(i));
        }
        if (selected.isEmpty()) return;
        CustomAlertDialog.create(this).setTitle(R.string.delete)
                .setMessage(getString(R.string.delete_bookmarks_warning, selected.size()))
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // The chosen entries are deleted one by one; the event that follows makes
                    // onEvtBookMark reload this list.
                    for (BookmarkEntity e : selected) DataController.getInstance().deleteBookmark(this, e.mId, true);
                    EventBus.getDefault().post(new EvtBookMark().setState(EvtBookMark.BOOKMARK_CHANGED));
                })
                .setNegativeButton(R.string.cancel, null).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvtBookMark(EvtBookMark evt) {
        if (evt.getState() == EvtBookMark.BOOKMARK_CHANGED) loadData();
    }

    @Override
    public void onBackPressed() {
        // Back steps to the parent folder while inside a subfolder below the starting one; at the
        // starting folder or the root, it closes the screen.
        if (mFolderId != DataController.ROOT_ID && mFolderId != getIntent().getLongExtra("id", DataController.ROOT_ID)) {
            mFolderId = DataController.getInstance().getBookmarkParentId(this, mFolderId);
            loadData();
            return;
        }
        super.onBackPressed();
    }
}
