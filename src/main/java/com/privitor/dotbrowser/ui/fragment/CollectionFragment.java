/*
 * Shows saved collection entries in a vertical list, with a divider between rows and an
 * empty-state view, loading them from LitePal when initData runs. initData builds the adapter
 * before the first load. The EventBus handler reuses the same load routine, so every refresh
 * replaces the adapter contents with a fresh query instead of editing single rows. The list field
 * and the adapter are shared by the first load and every reload.
 */
package com.privitor.dotbrowser.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.adapter.CollectItemAdapter;
import com.privitor.dotbrowser.bean.CollectionBean;
import com.privitor.dotbrowser.message.DataOperatMessage;
import com.mydown.ui.EmptySelectRecycleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * Lists saved CollectionBean rows from LitePal. It reloads the whole list when a DataOperatMessage
 * of type DELETE or ADD carries a CollectionBean.
 */
public class CollectionFragment extends MyBaseFragment {
    @BindView(R.id.recyclerView)
    EmptySelectRecycleView recyclerView;
    @BindView(R.id.id_empty_view)
    View emptyView;
    private CollectItemAdapter adapter;
    /**
     * Holds the last query result; it starts empty and keeps its previous contents if a query
     * throws.
     */
    private List<CollectionBean> collectionBeans = new ArrayList<>();

    @Override
    public int thisLayoutResourceId() {
        return R.layout.fragment_collect;
    }

    public static CollectionFragment newInstance() {
        return new CollectionFragment();
    }


    @Override
    public void initData() {
        super.initData();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CollectItemAdapter(getActivity());
        adapter.setRecycleListener(itemOnClickedListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);//设置recycleView空狀態

        // Both requireNonNull calls throw if the fragment has no activity when initData runs.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(Objects.requireNonNull(getActivity()), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(Objects.requireNonNull(getActivity()).getResources().getDrawable(R.drawable.custom_divider));
        recyclerView.addItemDecoration(itemDecoration);

        // Runs after the adapter is assigned, so the null check in initCollectData passes on this
        // first load.
        initCollectData();
    }

    @Override
    public void initializeView() {
        super.initializeView();
    }


    /**
     * Queries every CollectionBean ordered by collectUrl descending, with find's second argument
     * false so associated rows are not loaded eagerly. It then replaces the adapter's items and
     * hides its bottom handle.
     */
    private void initCollectData() {
        try {
            collectionBeans = LitePal.order("collectUrl desc").find(CollectionBean.class, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An event that arrives before initData has built the adapter only refreshes the field and
        // stops here.
        if (adapter == null) {
            return;
        }

        adapter.clearAndAddCollectBeans(collectionBeans);
        adapter.showBottomHandle(false);
    }

    /**
     * Selection callback given to the adapter; it ignores the selected list, so checking items
     * changes nothing in this fragment.
     */
    CollectItemAdapter.OnItemClickListener itemOnClickedListener = new CollectItemAdapter.OnItemClickListener() {
        @Override
        public void onCheckClick(List<CollectionBean> selectDiaries) {
        }
    };


    /**
     * Runs on the main thread so initCollectData can touch the adapter directly; both branches do
     * the same full reload, so a deletion and an addition are handled alike.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUpdateDiaryItemAdapter(DataOperatMessage messageEvent) {
        if (messageEvent.getType() == DataOperatMessage.DELETE) {
            if (messageEvent.getObject() instanceof CollectionBean) {
                initCollectData();
            }
        } else if (messageEvent.getType() == DataOperatMessage.ADD){
            if (messageEvent.getObject() instanceof CollectionBean) {
                initCollectData();
            }
        }
    }
}
