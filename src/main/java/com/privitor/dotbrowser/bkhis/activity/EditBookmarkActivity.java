/*
 * Form for creating or editing a bookmark. It fills a folder spinner from all folders, loads the
 * stored values or the passed extras, and preselects the parent folder. On save it writes through
 * DataController and posts BOOKMARK_CHANGED before closing.
 */
package com.privitor.dotbrowser.bkhis.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.db.DataController;
import com.privitor.dotbrowser.db.entity.BookmarkEntity;
import com.privitor.dotbrowser.evt.EvtBookMark;
import com.privitor.dotbrowser.ui.activity.MyBaseAppActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits a bookmark ("bookmark" bundle with its "id", "edit_bookmark" true) or adds one (optional
 * "title", "url" and "parent" extras): title, address and folder.
 */
public class EditBookmarkActivity extends MyBaseAppActivity {
    private EditText mTitle, mUrl;
    private Spinner mFolder;
    private List<BookmarkEntity> mFolders;
    /**
     * -1 means a new bookmark. It is set to the stored id only when edit mode finds the entry, and
     * that makes save update instead of add.
     */
    private long mId = -1;

    @Override
    public int thisLayoutResourceId() {
        return R.layout.activity_edit_bookmark;
    }

    @Override
    public void initializeView() {
        super.initializeView();
        boolean edit = getIntent().getBooleanExtra("edit_bookmark", false);
        initPubTitleBar(getString(edit ? R.string.ct_menu_edit_bookmark : R.string.add_bookmark), true);
        mTitle = findViewById(R.id.et_title);
        mUrl = findViewById(R.id.et_url);
        mFolder = findViewById(R.id.spinner_folder);
        mFolders = DataController.getInstance().getAllFolders(this);
        List<String> names = new ArrayList<>();
        // Spinner position i maps to mFolders.get(i), so the names must be added in the same
        // order; the root folder shows a fixed label instead of its title.
        for (BookmarkEntity f : mFolders) names.add(f.mId == DataController.ROOT_ID ? getString(R.string.bookmark_root) : f.mTitle);
        mFolder.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));

        // The default parent is the parent extra, or the root if that is missing; in edit mode the
        // stored entry's parent replaces it.
        long parent = getIntent().getLongExtra("parent", DataController.ROOT_ID);
        Bundle bundle = getIntent().getBundleExtra("bookmark");
        if (edit && bundle != null) {
            BookmarkEntity e = DataController.getInstance().getBookmark(this, bundle.getLong("id"));
            // If the id no longer exists, the form stays blank and mId stays -1, so saving adds a
            // new bookmark.
            if (e != null) {
                mId = e.mId;
                parent = e.mParent;
                mTitle.setText(e.mTitle);
                mUrl.setText(e.mUrl);
            }
        } else {
            mTitle.setText(getIntent().getStringExtra("title"));
            mUrl.setText(getIntent().getStringExtra("url"));
        }
        // Preselect the spinner row whose folder id equals parent; with no match, the spinner
        // keeps its default row.
        for (int i = 0; i < mFolders.size(); i++) if (mFolders.get(i).mId == parent) mFolder.setSelection(i);
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    private void save() {
        String url = mUrl.getText().toString().trim();
        String title = mTitle.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, R.string.bookmark_url_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // A blank title falls back to the url, so the entry always has a visible name.
        if (TextUtils.isEmpty(title)) title = url;
        int pos = mFolder.getSelectedItemPosition();
        // Guards against an empty folder list or no selection (position -1): the bookmark then
        // goes to the root.
        long parent = pos >= 0 && pos < mFolders.size() ? mFolders.get(pos).mId : DataController.ROOT_ID;
        if (mId >= 0) DataController.getInstance().updateBookmark(this, mId, title, url, parent);
        else DataController.getInstance().addBookmark(this, title, url, parent);
        EventBus.getDefault().post(new EvtBookMark().setState(EvtBookMark.BOOKMARK_CHANGED));
        finish();
    }
}
