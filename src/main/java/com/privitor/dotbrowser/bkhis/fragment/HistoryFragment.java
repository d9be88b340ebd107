/*
 * History list backed by mList, refilled from DataController when the fragment is created, on each
 * resume and when a HISTORY_CLEARED event arrives. A tap sends the entry's url to the browser with
 * newTab false. The clear button asks before calling Utils.clearHistory, and the list itself
 * changes only through those reload paths.
 */
package com.privitor.dotbrowser.bkhis.fragment;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.activity.Utils;
import com.privitor.dotbrowser.db.DataController;
import com.privitor.dotbrowser.db.entity.BookmarkEntity;
import com.privitor.dotbrowser.evt.EvtBookMark;
import com.privitor.dotbrowser.ui.fragment.MyBaseFragment;
import com.privitor.dotbrowser.view.cusdlg.CustomAlertDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages visited, newest first; a tap opens the page in the browser, the clear button empties
 * the history after asking.
 */
public class HistoryFragment extends MyBaseFragment {
    /**
     * The adapter and the click handler share this list, so ListView positions index straight into
     * it.
     */
    private final List<BookmarkEntity> mList = new ArrayList<>();
    private HistoryAdapter mAdapter;
    private ListView mListView;

    @Override
    public int thisLayoutResourceId() {
        return R.layout.fragment_history;
    }

    @Override
    public void initData() {
        super.initData();
        mListView = rootView.findViewById(R.id.history_list);
        mListView.setEmptyView(rootView.findViewById(R.id.history_empty));
        mAdapter = new HistoryAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) ->
                FragmentsUtils.sendIntent(getActivity(), FragmentsUtils.getOpenBookmarkIntent(mList.get(position).mUrl, false)));
        rootView.findViewById(R.id.btn_clear_history).setOnClickListener(v ->
                CustomAlertDialog.create(getActivity()).setTitle(R.string.clear_history)
                        .setMessage(R.string.clear_history_warning)
                        .setPositiveButton(R.string.ok, (dialog, which) -> Utils.clearHistory(getActivity()))
                        .setNegativeButton(R.string.cancel, null).show());
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard skips reloading until initData has created the adapter; after that, each
        // resume picks up pages visited meanwhile.
        if (mAdapter != null) loadData();
    }

    private void loadData() {
        // Clear, then refill, so the list mirrors the stored history in the order getHistory
        // returns.
        mList.clear();
        mList.addAll(DataController.getInstance().getHistory(getActivity()));
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvtBookMark(EvtBookMark evt) {
        // Only HISTORY_CLEARED matters here; other bookmark events are ignored.
        if (evt.getState() == EvtBookMark.HISTORY_CLEARED && mAdapter != null) loadData();
    }

    private class HistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() { return mList.size(); }

        @Override
        public Object getItem(int position) { return mList.get(position); }

        /**
         * Row ids are the entries' stored ids.
         */
        @Override
        public long getItemId(int position) { return mList.get(position).mId; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and all three texts rewritten, so no old values linger.
            View v = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);
            BookmarkEntity e = mList.get(position);
            ((TextView) v.findViewById(R.id.title)).setText(e.mTitle);
            ((TextView) v.findViewById(R.id.url)).setText(e.mUrl);
            ((TextView) v.findViewById(R.id.time)).setText(DateFormat.format("MM-dd HH:mm", e.mDate));
            return v;
        }
    }
}
