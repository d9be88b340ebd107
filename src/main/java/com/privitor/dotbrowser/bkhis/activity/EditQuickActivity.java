/*
 * Form that adds a page either as a home-page cell or as a launcher shortcut, as the type extra
 * chooses. Both paths require a url, and both close the screen after saving.
 */
package com.privitor.dotbrowser.bkhis.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bkhis.fragment.FragmentsUtils;
import com.privitor.dotbrowser.db.entity.BookmarkEntity;
import com.privitor.dotbrowser.ui.activity.MyBaseAppActivity;
import com.privitor.dotbrowser.utils.ShortcutTool;
import com.privitor.dotbrowser.utils.UrlImageLoader;

/**
 * Quick access to a page ("type" = R.string.ct_menu_addshortcut: a home-page cell;
 * R.string.ct_menu_sendto_desktop: a launcher shortcut), with "title" and "url" to edit first.
 */
public class EditQuickActivity extends MyBaseAppActivity {
    private EditText mTitle, mUrl;
    private int mType;

    @Override
    public int thisLayoutResourceId() {
        return R.layout.activity_edit_quick;
    }

    @Override
    public void initializeView() {
        super.initializeView();
        // Any type other than the desktop one is treated as a home-page cell, including a missing
        // extra.
        mType = getIntent().getIntExtra("type", R.string.ct_menu_addshortcut);
        initPubTitleBar(getString(mType == R.string.ct_menu_sendto_desktop ? R.string.ct_menu_sendto_desktop : R.string.ct_menu_addshortcut), true);
        mTitle = findViewById(R.id.et_title);
        mUrl = findViewById(R.id.et_url);
        mTitle.setText(getIntent().getStringExtra("title"));
        mUrl.setText(getIntent().getStringExtra("url"));
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    private void save() {
        String url = mUrl.getText().toString().trim();
        String title = mTitle.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, R.string.bookmark_url_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mType == R.string.ct_menu_sendto_desktop) {
            // The shortcut gets the page's favicon from UrlImageLoader plus the app icon, both
            // handed to ShortcutTool. Unlike the cell path, a blank title is passed on unchanged.
            Bitmap icon = UrlImageLoader.getInstance().getFavicon(this, url);
            Bitmap appIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_launcher);
            sendBroadcast(ShortcutTool.addToHomeIntent(this, url, title, icon, appIcon));
            Toast.makeText(this, R.string.sendto_desktop_done, Toast.LENGTH_SHORT).show();
        } else {
            // A fresh entity with only title and url set; a blank title becomes the url before the
            // cell is added.
            BookmarkEntity entity = new BookmarkEntity();
            entity.mTitle = TextUtils.isEmpty(title) ? url : title;
            entity.mUrl = url;
            // With add true, the cell goes into the live home grid if MainActivity is running,
            // otherwise straight into CellItemEntity storage.
            FragmentsUtils.syncBookmarkToHomeItem(this, entity, true);
            Toast.makeText(this, R.string.addshortcut_done, Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
