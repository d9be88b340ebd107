/*
 * Shows a paged list of diary entries read from the local LitePal database, with a hint when
 * nothing is stored and two views that open the diary editor. initData sets up the list and then
 * calls showFirstPage, which shows a loading dialog and, 100 ms later, asks the refresh helper for
 * the top page. The helper holds this fragment as its RefreshLoadListener, and onLoadMoreData is
 * where rows are actually queried and either replace or extend the adapter. Scrolling to the last
 * row and stopping requests the next page through the same helper. The @Subscribe handlers keep
 * the list in step with adds, edits and deletes made elsewhere, and redraw it after a skin change.
 */
package com.privitor.dotbrowser.ui.fragment;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.adapter.DiaryItemAdapter;
import com.privitor.dotbrowser.bean.DiaryBean;
import com.privitor.dotbrowser.bean.DiaryCoverBean;
import com.privitor.dotbrowser.dialog.LoadNetDialog;
import com.privitor.dotbrowser.message.DataOperatMessage;
import com.privitor.dotbrowser.ui.activity.DiaryEditActivity;
import com.privitor.dotbrowser.utils.MyRecycleHelper;
import com.privitor.dotbrowser.utils.MyUtils;
import com.thl.recycleviewutils.RefreshLoadListener;
import com.thl.recycleviewutils.swipeRefresh.SwipeRefreshLayout;
import com.thl.recycleviewutils.swipeRefresh.SwipeRefreshLayoutDirection;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class HomeFragment extends MyBaseFragment implements RefreshLoadListener<DiaryCoverBean> {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @BindView(R.id.recyclerView_home)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.ll_no_content)
    LinearLayout noContentLayout;
    @BindView(R.id.iv_write_diary)
    ImageView writeDiary;
    @BindView(R.id.btn_write_diary)
    Button writeDiaryBtn;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayoutManager layoutManager;
    private int pageIndex;
    /**
     * Holds only the page fetched most recently, not everything on screen; the adapter keeps the
     * accumulated rows.
     */
    private List<DiaryBean> diaryBeans = new ArrayList<>();
    DiaryItemAdapter diaryItemAdapter;
    private MyRecycleHelper recycleHelper;
    ProgressDialog progressDialog;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment; showFirstPage schedules its delayed load here.
     */
    Handler handler = new Handler();


    @Override
    public int thisLayoutResourceId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initializeView() {
        super.initializeView();
        recycleHelper = new MyRecycleHelper<>(this, swipeRefreshLayout, SwipeRefreshLayoutDirection.BOTTOM);
        // The page size is both the query limit and the threshold for the no-more flag in
        // getDiaryFromDB.
        recycleHelper.mPageSize = 10;
    }

    @Override
    public void initData() {
        initialRecyclerView();
        // The list must be set up first, because loading reads the adapter's item count to compute
        // offsets and writes rows into that adapter.
        showFirstPage();
    }

    private void showFirstPage() {
        getActivity().runOnUiThread(() -> showloadingDialog());
        // The load runs from a later posted message, so the dialog is shown before the query
        // starts; it is dismissed in the same message right after onRefreshTop returns.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 延时操作
                recycleHelper.onRefreshTop();
                dismissProgressDialog();
            }
        }, 100);
    }


    public void initialRecyclerView() {
        diaryItemAdapter = new DiaryItemAdapter(getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.requestFocus();
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(diaryItemAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 停止滚动且最后一项可见时加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Positions are zero-based, so with 10 rows loaded the last visible position 9
                    // plus 1 equals the count 10 and the next page is requested.
                    if (lastVisibleItem + 1 == diaryItemAdapter.getItemCount()) {
                        recycleHelper.onRefreshMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 在滚动时记录最后一个可见的item的position
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }



    @Override
    @OnClick({R.id.btn_write_diary, R.id.iv_write_diary})
    public void onClick(View view) {
        // Both write-diary views take the same path and open the editor.
        switch (view.getId()) {
            case R.id.iv_write_diary:
            case R.id.btn_write_diary:
                MyUtils.startActivity(getContext(), DiaryEditActivity.class);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onLoadMoreData(DiaryCoverBean diaryBean, int page, int perPage) {
        // The check ignores the page number, so while the flag is set even a page-1 request
        // returns without querying.
        if (recycleHelper.getNoMore()) {
            return;
        }
        getDiaryFromDB(page);
    }

    private void getDiaryFromDB(int page) {
        try {
            // Rows marked deletedState 1 are skipped, newest first. Page 1 starts at row 1; later
            // pages start after the rows already in the adapter: with 10 shown, at row 11.
            diaryBeans = LitePal.where("deletedState != 1")
                    .order("createDate desc")
                    .limit(recycleHelper.mPageSize)
                    .offset(page == 1 ? 0 : diaryItemAdapter.getItemCount())
                    //偏移，用于确定从第几个数据开始
                    .find(DiaryBean.class, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a page size of 10, a query returning 7 rows sets the flag; if exactly 10 rows
        // remain, the page is full and the flag is set only after the next query returns 0.
        if (diaryBeans.size() < recycleHelper.mPageSize) {//诊断是否数全部数据
            recycleHelper.setNoMore(true);
        }

        if (diaryItemAdapter == null) {
            return;
        }
        // Page 1 replaces the adapter's rows, which is how a reload after a delete drops the
        // removed entry; later pages append.
        if (page == 1) diaryItemAdapter.clearAndAddDiaryBeans(diaryBeans);
        else diaryItemAdapter.addDiaryBeans(diaryBeans);
        showOrHideNoContentHint();
        // Stops the swipe layout's refresh indicator once the rows are in place.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showData(List<DiaryCoverBean> dataList, int page, int perPage) {

    }

    @Override
    public void noMoreData() {

    }

    /**
     * Any exception from dismissing, for example when the window is already gone, is swallowed.
     */
    private void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    private void showloadingDialog() {
        // Each call builds a new dialog and overwrites the reference, so dismissProgressDialog
        // closes only the latest one.
        progressDialog = new LoadNetDialog(getContext(), R.style.dialog);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.show();
    }


    private void showOrHideNoContentHint() {
        if (diaryItemAdapter == null) {
            return;
        }
        // The hint follows the adapter's total row count, not the size of the last page fetched.
        if (diaryItemAdapter.getItemCount() == 0) {
            if (noContentLayout != null)
                noContentLayout.setVisibility(View.VISIBLE);
        } else {
            if (noContentLayout != null)
                noContentLayout.setVisibility(View.GONE);
        }
    }

    private boolean hasData(int page) {
        return !(diaryBeans.size() == 0 && page == 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUpdateDiaryItemAdapter(DataOperatMessage message) {
        // ADD inserts and scrolls to the top. UPDATE updates at the given position, SEARCH
        // updates by bean, and DELETE reloads the first page.
        if (message.getType() == DataOperatMessage.ADD) {//新增
            if (message.getObject() instanceof DiaryBean) {
                diaryItemAdapter.addDiaryBean((DiaryBean) message.getObject());
                recyclerView.scrollToPosition(0);
                showOrHideNoContentHint();
            }
        } else if (message.getType() == DataOperatMessage.UPDATE) {//更新
            if (message.getObject() instanceof DiaryBean) {
                diaryItemAdapter.updateDiaryBean((DiaryBean) message.getObject(), message.getItemPosition());
            }
        } else if (message.getType() == DataOperatMessage.SEARCH) {
            diaryItemAdapter.updateDiaryBean((DiaryBean) message.getObject());
        } else if (message.getType() == DataOperatMessage.DELETE) {
            if (message.getObject() instanceof DiaryBean) {
                // A delete reloads from the top with the loading dialog instead of removing a
                // single row.
                showFirstPage();
            }
        }
    }

    /**
     * Both subscribers receive every DataOperatMessage; each acts only on its own message types.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(DataOperatMessage message) {
        // SKIN_CHANGE_SUCCESS only redraws the current rows; nothing is re-queried.
        if (message.getType() == DataOperatMessage.SKIN_CHANGE_SUCCESS) {
            diaryItemAdapter.notifyDataSetChanged();
        }
    }


}
