/*
 * Shows one folder of bookmarks at a time in a list, with a folder navigation row to go back up
 * and a popup menu on long press. mCurrentId names the folder shown, and getBookmarkList builds
 * its rows. At the root it adds a synthetic account folder when a Google account exists, and it
 * merges the account's two folder ids into one view. The list is loaded once on a worker thread
 * 300 ms after the view is created. It is reloaded synchronously after navigation and after
 * bookmark events from EventBus. Popup picks are matched by their label text and act on
 * mSelectedEntity, the row last long-pressed.
 */
package com.privitor.dotbrowser.bkhis.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bkhis.BaseFragment;
import com.privitor.dotbrowser.bkhis.activity.EditBookmarkActivity;
import com.privitor.dotbrowser.bkhis.activity.EditQuickActivity;
import com.privitor.dotbrowser.bkhis.activity.ManageBookmarksActivity;
import com.privitor.dotbrowser.db.DataController;
import com.privitor.dotbrowser.db.entity.AccountEntity;
import com.privitor.dotbrowser.db.entity.BookmarkEntity;
import com.privitor.dotbrowser.evt.EvtBookMark;
import com.privitor.dotbrowser.evt.EvtSunViewLifeCur;
import com.privitor.dotbrowser.view.ctmenu.PopMenuListView;
import com.privitor.dotbrowser.view.ctmenu.PopMenuMgr;
import com.privitor.dotbrowser.view.cusdlg.CustomAlertDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookmarkFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, View.OnClickListener, PopMenuListView.PopupPickListener {
    private View mRootView;
    private RelativeLayout mFolderNav;
    private ImageView mRefreshcCon;
    private TextView mEmpty;
    private ListView mBookmarkList;
    public BookmarkAdapter mAdapter;
    private BookmarkEntity mSelectedEntity;
    private Handler mHandler = new Handler();
    private PopMenuMgr mPopMenuMgr = null;
    /**
     * Folder whose children are listed. It starts at the root and is changed by folder clicks and
     * by the navigation row.
     */
    private long mCurrentId = DataController.ROOT_ID;
    /**
     * Posted once with a delay from onCreateView. onDestroy removes and clears it, so a pending
     * load cannot start after destruction.
     */
    private Runnable mRunnable = new Runnable() {
        public void run() {
            loadDataAsync();
        }
    };

    /**
     * Last touch-down position inside the list, recorded by the touch listener so the long-press
     * menu opens where the finger went down.
     */
    private int eventTmpX;
    private int eventTmpY;
    private String mCurrentAccountName;
    /**
     * Folder id of the Google account, stays 0 without one. Id + 1 is treated as part of the same
     * account view in getBookmarkList and onClick.
     */
    private long mCurrentAccountID;

    /**
     * Delivered on the main thread because loadData updates the adapter and views directly. States
     * BOOKMARK_CHANGED and BOOKMARK_RESTORE_COMPLETED reload the current folder, and other
     * states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvtBookMark(EvtBookMark evbm) {
        int state = evbm.getState();
        switch (state) {
            case EvtBookMark.BOOKMARK_CHANGED:
            case EvtBookMark.BOOKMARK_RESTORE_COMPLETED:
                loadData();
                break;
        }
    }

    /**
     * Only FAVICON_CHANGED is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvtWebViewLifeCur(EvtSunViewLifeCur evtVLCur) {
        if (evtVLCur.getState() == EvtSunViewLifeCur.FAVICON_CHANGED) {
            updateBookmarkFavicon();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_bookmarks,
                container, false);

        // Account name and id are read once per view. Without an account mCurrentAccountName stays
        // null, and the root shows no account folder row.
        AccountEntity act = DataController.getInstance().getGoogleAccount(getActivity());
        if (act != null) {
            mCurrentAccountName = act.mAccountName;
            mCurrentAccountID = DataController.getInstance().getAccountId(getActivity(), mCurrentAccountName);
        }

        // The adapter starts with no list. Its rows arrive from the delayed load posted below.
        mAdapter = new BookmarkAdapter(getActivity(), null);
        mAdapter.setViewMode(BookmarkAdapter.BookmarkViewMode.NORMAL);
        initViews();

        // The first load is deferred by 300 ms and runs off the main thread through loadDataAsync.
        mHandler.postDelayed(mRunnable, 300);

        // Paired with the unregister in onDestroy. A view rebuilt on the same fragment (detach and
        // attach, back stack) finds it already registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        return mRootView;
    }

    private void initViews() {
        mFolderNav = (RelativeLayout) mRootView.findViewById(R.id.folderbtn);
        mFolderNav.setOnClickListener(this);

        mBookmarkList = (ListView) mRootView.findViewById(R.id.scroll);
        mBookmarkList.setDividerHeight(1);
        mBookmarkList.setAdapter(mAdapter);
        mBookmarkList.setOnItemClickListener(this);
        mBookmarkList.setOnItemLongClickListener(this);
        mBookmarkList.setFastScrollEnabled(true);

        mEmpty = (TextView) mRootView.findViewById(android.R.id.empty);
        mRefreshcCon = (ImageView) mRootView.findViewById(R.id.refresh_img);

        setBookmarkClose();

        // Returns false so the ListView still handles the touch and fires its click and long-press
        // callbacks. The listener only records the down point.
        mBookmarkList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    eventTmpX = (int) event.getX();
                    eventTmpY = (int) event.getY();
                }
                return false;
            }
        });
    }

    /**
     * Both branches stop the refresh image's animation and hide it. Only the empty label depends
     * on whether the adapter has rows.
     */
    private void setListVisibility() {
        if (mAdapter.isEmpty()) {
            mRefreshcCon.clearAnimation();
            mRefreshcCon.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
        } else {
            mRefreshcCon.clearAnimation();
            mRefreshcCon.setVisibility(View.GONE);
            mEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses rows by mCurrentId. Example with account id 7: at the root it lists the root's
     * children, preceded by a folder row titled with the account name and carrying id 7. At 7 or 8
     * it lists the account's Google root bookmarks, with folder 8's children placed ahead of them.
     * Any other id lists that folder's children. It is called from a worker thread by
     * loadDataAsync and from the main thread by loadData.
     */
    private ArrayList<BookmarkEntity> getBookmarkList() {
        ArrayList<BookmarkEntity> list = null;
        if (mCurrentId == DataController.ROOT_ID && mCurrentAccountName != null) {
            list = DataController.getInstance().getAllBookmarks(getActivity(), mCurrentId);
            BookmarkEntity root = new BookmarkEntity();
            root.mTitle = mCurrentAccountName;
            root.mIsFolder = true;
            root.mId = mCurrentAccountID;
            // The synthetic account row is not stored anywhere. Its id of mCurrentAccountID makes
            // a click on it land in the account branch.
            list.add(0, root);
        } else if (mCurrentAccountName != null && (mCurrentId == mCurrentAccountID || mCurrentId == mCurrentAccountID + 1L)) {
            list = DataController.getInstance().getGoogleRootBookmarks(getActivity(), mCurrentAccountID);
            ArrayList<BookmarkEntity> root = DataController.getInstance().getAllBookmarks(getActivity(), mCurrentAccountID + 1L);
            // Children of folder id + 1 are inserted at index 0, before the Google root bookmarks.
            list.addAll(0, root);
        } else {
            list = DataController.getInstance().getAllBookmarks(getActivity(), mCurrentId);
        }
        return list;
    }

    /**
     * Same steps as loadData, but the query runs on a worker thread. The adapter and views are
     * touched only in onPostExecute, which runs on the main thread.
     */
    private void loadDataAsync() {
        AsyncTask<Void, Void, ArrayList<BookmarkEntity>> task = new AsyncTask<Void, Void, ArrayList<BookmarkEntity>>() {

            @Override
            protected ArrayList<BookmarkEntity> doInBackground(Void... params) {
                return getBookmarkList();
            }

            @Override
            protected void onPostExecute(ArrayList<BookmarkEntity> list) {
                mAdapter.setBookmarkLists(list);
                mAdapter.notifyDataSetChanged();
                setListVisibility();
            }
        };
        // Uses the shared thread pool instead of AsyncTask's serial default executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reloads the current folder on the calling thread. Callers are the main-thread event handler
     * and the click handlers.
     */
    private void loadData() {
        ArrayList<BookmarkEntity> list = getBookmarkList();
        mAdapter.setBookmarkLists(list);
        mAdapter.notifyDataSetChanged();
        setListVisibility();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Kept for onPopItemClick, which runs later when the user picks a menu entry.
        mSelectedEntity = (BookmarkEntity) mAdapter.getItem(position);
        // The menu manager is created on the first long press and reused afterwards.
        if (mPopMenuMgr == null) {
            mPopMenuMgr = new PopMenuMgr(getActivity());
        }
        // Folders and bookmarks get different label arrays. onPopItemClick compares the picked
        // label against these strings.
        if (mSelectedEntity.mIsFolder) {
            String[] sMixPickItems = getActivity().getResources().getStringArray(R.array.bm_folder_popup);
            mPopMenuMgr.popMenuPickwindow(mBookmarkList, eventTmpX, eventTmpY, sMixPickItems);
        } else {
            String[] sMixPickItems = getActivity().getResources().getStringArray(R.array.bm_popup_third);
            mPopMenuMgr.popMenuPickwindow(mBookmarkList, eventTmpX, eventTmpY, sMixPickItems);
        }
        PopMenuListView popView = mPopMenuMgr.getPopMenuView();
        popView.setMenuPickListener(this);
        // Returning true consumes the long press, so onItemClick does not also run for it.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BookmarkEntity entity = (BookmarkEntity) mAdapter.getItem(position);

        if (entity == null) {
            return;
        }

        // Entering a folder shows the navigation row so the user can go back up.
        if (entity.mIsFolder) {
            mCurrentId = entity.mId;
            mFolderNav.setVisibility(View.VISIBLE);
            loadData();
        } else {
            Intent intent = FragmentsUtils.getOpenBookmarkIntent(entity.mUrl, false);
            FragmentsUtils.sendIntent(getActivity(), intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Goes up one level. From the account folder (id 7) it returns straight to the root,
        // because that row is synthetic. Otherwise the stored parent id is looked up, and a parent
        // of 8 (account id + 1) is mapped to 7 so the merged account view is shown. With no
        // account, the id is 0 and this mapping is skipped.
        if (v == mFolderNav) {
            if (mCurrentId == mCurrentAccountID) {
                mCurrentId = DataController.ROOT_ID;
            } else {
                mCurrentId = DataController.getInstance().getBookmarkParentId(getActivity(), mCurrentId);
                if (mCurrentAccountID != 0 && mCurrentId == mCurrentAccountID + 1) {
                    mCurrentId = mCurrentAccountID;
                }
            }
            loadData();
            // The navigation row is hidden only once the root is reached again.
            if (mCurrentId == DataController.ROOT_ID) {
                mFolderNav.setVisibility(View.GONE);
            }
        }
    }

    public void manangeButtonClick() {
        Intent intent = new Intent();
        // Passes the current folder id under "id", so the manage screen starts at the folder being
        // shown.
        intent.putExtra("id", mCurrentId);
        intent.setClassName(getActivity(), ManageBookmarksActivity.class.getName());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the navigation row whenever a non-root folder is current. The refresh below
        // redraws rows without querying again.
        if (mCurrentId != DataController.ROOT_ID) {
            mFolderNav.setVisibility(View.VISIBLE);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }

        // Paired with the register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    private void setBookmarkClose() {
    }

    private void updateBookmarkFavicon() {
    }

    @Override
    public boolean processBack() {
        return false;
    }

    /**
     * On OK, the bookmark is deleted first and only then is BOOKMARK_CHANGED posted. Subscribers,
     * this fragment included, therefore reload a list without it.
     */
    public void queryRemoveBookmark(final BookmarkEntity entity) {
        CustomAlertDialog.create(getActivity()).setTitle(R.string.ct_menu_remove_bookmark)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage(getActivity().getString(R.string.delete_bookmark_warning, entity.mTitle))
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DataController.getInstance().deleteBookmark(getActivity(), entity.mId, true);
                                EventBus.getDefault().post(new EvtBookMark().setState(EvtBookMark.BOOKMARK_CHANGED));
                                FragmentsUtils.syncBookmarkToHomeItem(getActivity(), entity, false);
                            }
                        }).setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onPopItemClick(int postion, String resString) {
        // The popup reports the label text, so each action is chosen by comparing it with the
        // string resources. A label matching none of them only dismisses the menu.
        if (resString.equals(getResourceString(R.string.ct_menu_open_in_new_desk_bg))) {
            openBookmark(mSelectedEntity.mUrl, true);
        } else if (resString.equals(getResourceString(R.string.ct_menu_remove_bookmark))) {
            queryRemoveBookmark(mSelectedEntity);
        } else if (resString.equals(getResourceString(R.string.ct_menu_edit_bookmark))) {
            editBookmark(mSelectedEntity);
        } else if (resString.equals(getResourceString(R.string.ct_menu_addshortcut))) {
            addQuick(mSelectedEntity);
        } else if (resString.equals(getResourceString(R.string.ct_menu_sendto_desktop))) {
            sendToDesktop(mSelectedEntity);
        } else if (resString.equals(getResourceString(R.string.ct_menu_rename_folder))) {
            FragmentsUtils.addFolder(getActivity(), mSelectedEntity, false, mCurrentId);
        } else if (resString.equals(getResourceString(R.string.ct_menu_delete_root_folder))) {
            FragmentsUtils.queryRemoveFolder(getActivity(), mSelectedEntity.mId, mSelectedEntity.mTitle);
        } else if (resString.equals(getResourceString(R.string.ct_menu_open_in_new_desk))) {
            openBookmarkInNewWin(mSelectedEntity.mUrl);
            // After the new-window broadcast, the host activity is closed.
            getActivity().finish();
        } else if (resString.equals(getResourceString(R.string.ct_menu_shareit))) {
            share(mSelectedEntity.mTitle, mSelectedEntity.mUrl);
        }
        // The menu is dismissed after every pick, whichever branch ran.
        if (null != mPopMenuMgr) {
            mPopMenuMgr.disMissPopWindow();
        }
    }

    /**
     * Reads from the host activity's resources, so the fragment must be attached.
     */
    private String getResourceString(int resourceId) {
        return getActivity().getResources().getString(resourceId);
    }

    private void openBookmark(String url, boolean newtab) {
        Intent intent = FragmentsUtils.getOpenBookmarkIntent(url, newtab);
        FragmentsUtils.sendIntent(getActivity(), intent);
    }

    private void openBookmarkInNewWin(String url) {
        // Delivered as a broadcast, unlike openBookmark, which goes through
        // FragmentsUtils.sendIntent.
        Intent intent = FragmentsUtils.getOpenBookmarkIntentInNewWin(url);
        getActivity().sendBroadcast(intent);
    }

    /**
     * The edit screen gets the id in a nested Bundle under "bookmark", plus the "edit_bookmark"
     * flag.
     */
    private void editBookmark(BookmarkEntity entry) {
        Intent intent = new Intent(getActivity(), EditBookmarkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("id", entry.mId);
        intent.putExtra("bookmark", bundle);
        intent.putExtra("edit_bookmark", true);
        getActivity().startActivity(intent);
    }

    /**
     * addQuick and sendToDesktop send the same title and url extras. They differ only in "type",
     * which carries the string resource id of the chosen menu label.
     */
    private void addQuick(BookmarkEntity entry) {
        Intent intent = new Intent(getActivity(), EditQuickActivity.class);
        intent.putExtra("type", R.string.ct_menu_addshortcut);
        intent.putExtra("title", entry.mTitle);
        intent.putExtra("url", entry.mUrl);
        getActivity().startActivity(intent);
    }

    private void sendToDesktop(BookmarkEntity entry) {
        Intent intent = new Intent(getActivity(), EditQuickActivity.class);
        intent.putExtra("type", R.string.ct_menu_sendto_desktop);
        intent.putExtra("title", entry.mTitle);
        intent.putExtra("url", entry.mUrl);
        getActivity().startActivity(intent);
    }

    /**
     * The shared text is the URL followed by a suffix built around the app name, and the title
     * becomes the subject. If no activity can handle the chooser, the exception is swallowed and
     * nothing opens.
     */
    private void share(String title, String url) {
        final Resources res = getResources();
        String shareContent= res.getString(R.string.share_content_start)+
                res.getString(R.string.app_name)+res.getString(R.string.share_content_end);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url+shareContent);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        try {
            getActivity().startActivity(Intent.createChooser(intent,
                    (getString(R.string.choosertitle_sharevia))));
        } catch (ActivityNotFoundException ex) {
            // if no app handles it, do nothing
        }
    }
}
