/*
 * Screen with two switchable panels: bookmarks, handled by a hosted BookmarkFragment, and
 * collections, loaded from LitePal with check boxes for bulk delete. initializeView wires both
 * panels, keeps the delete count and the check-all box in step with the adapter's checks, and
 * opens on the bookmark panel. While the bookmark panel shows, back presses go to the fragment
 * first.
 */
package com.privitor.dotbrowser.bkhis.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mydown.ui.EmptySelectRecycleView;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.adapter.CollectItemAdapter;
import com.privitor.dotbrowser.bean.CollectionBean;
import com.privitor.dotbrowser.bkhis.fragment.BookmarkFragment;
import com.privitor.dotbrowser.bkhis.fragment.FragmentsUtils;
import com.privitor.dotbrowser.db.DataController;
import com.privitor.dotbrowser.ui.activity.MyBaseAppActivity;

import org.litepal.LitePal;

import java.util.List;

/**
 * Bookmarks and collections (the safe box's edit button on the collections page). The bookmark
 * tab hosts BookmarkFragment with new-bookmark, new-folder and manage buttons; the collection tab
 * lists the collections to check and delete.
 */
public class CollectActivity extends MyBaseAppActivity {
    private BookmarkFragment mBookmarkFragment;
    private CollectItemAdapter mCollectAdapter;
    private View mBookmarkPanel, mCollectPanel;
    private TextView mTabBookmark, mTabCollect, mDeleteCount;
    private CheckBox mCheckAll;

    @Override
    public int thisLayoutResourceId() {
        return R.layout.activity_collect;
    }

    @Override
    public void initializeView() {
        super.initializeView();
        initPubTitleBar(getString(R.string.collect_title), true);
        mBookmarkPanel = findViewById(R.id.bookmark_panel);
        mCollectPanel = findViewById(R.id.collect_panel);
        mTabBookmark = findViewById(R.id.tab_bookmark);
        mTabCollect = findViewById(R.id.tab_collect);
        mDeleteCount = findViewById(R.id.tv_delete_count);
        mCheckAll = findViewById(R.id.cb_check_all);
        mTabBookmark.setOnClickListener(v -> showTab(false));
        mTabCollect.setOnClickListener(v -> showTab(true));

        // Reuse the fragment the manager restored after recreation so a second copy is not
        // stacked; commitNow attaches it at once, so the manage button can call it.
        mBookmarkFragment = (BookmarkFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_host);
        if (mBookmarkFragment == null) {
            mBookmarkFragment = new BookmarkFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_host, mBookmarkFragment).commitNow();
        }
        findViewById(R.id.btn_add_bookmark).setOnClickListener(v ->
                startActivity(new Intent(this, EditBookmarkActivity.class)));
        findViewById(R.id.btn_add_folder).setOnClickListener(v ->
                FragmentsUtils.addFolder(this, null, true, DataController.ROOT_ID));
        findViewById(R.id.btn_manage).setOnClickListener(v -> mBookmarkFragment.manangeButtonClick());

        EmptySelectRecycleView list = findViewById(R.id.collect_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Collections are ordered by collectUrl descending; the false argument skips LitePal's
        // eager loading of associated rows.
        mCollectAdapter = new CollectItemAdapter(this, LitePal.order("collectUrl desc").find(CollectionBean.class, false));
        mCollectAdapter.setRecycleListener(new CollectItemAdapter.OnItemClickListener() {
            @Override
            public void onCheckClick(List<CollectionBean> beans) {
                // Count the checked items: with 3 of 5 checked the label reads （3） and check-all
                // clears; with 5 of 5 it is set; an empty list leaves it cleared because n > 0
                // fails.
                int n = 0;
                for (CollectionBean b : beans) if (b.isCheck()) n++;
                mDeleteCount.setText("（" + n + "）");
                mCheckAll.setChecked(n > 0 && n == beans.size());
            }
        });
        list.setAdapter(mCollectAdapter);
        list.setEmptyView(findViewById(R.id.collect_empty));
        mCollectAdapter.showBottomHandle(true);
        mCheckAll.setOnClickListener(v -> {
            // Check-all sets or clears every item, then the count shows either the full item count
            // or zero to match the box.
            mCollectAdapter.checkAll(mCheckAll.isChecked());
            mDeleteCount.setText("（" + (mCheckAll.isChecked() ? mCollectAdapter.getItemCount() : 0) + "）");
        });
        findViewById(R.id.tv_delete).setOnClickListener(v -> {
            // The adapter receives the count label along with the delete, and check-all is cleared
            // afterwards.
            mCollectAdapter.deleteCollectBean(mDeleteCount);
            mCheckAll.setChecked(false);
        });
        // Start on the bookmark panel.
        showTab(false);
    }

    private void showTab(boolean collect) {
        // Exactly one panel shows, and the selected state marks the matching tab.
        mBookmarkPanel.setVisibility(collect ? View.GONE : View.VISIBLE);
        mCollectPanel.setVisibility(collect ? View.VISIBLE : View.GONE);
        mTabBookmark.setSelected(!collect);
        mTabCollect.setSelected(collect);
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back key first only while the bookmark panel shows; if it returns
        // true, the activity stays open.
        if (mBookmarkPanel.getVisibility() == View.VISIBLE && mBookmarkFragment.processBack()) return;
        super.onBackPressed();
    }
}
