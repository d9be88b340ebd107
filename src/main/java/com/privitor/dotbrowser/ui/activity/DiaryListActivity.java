/*
 * Shows saved diaries newest first in a swipe-menu list and pages them from the LitePal database,
 * using the adapter's current item count as the query offset. Loading starts from initData through
 * a refresh helper, so initializeView must have created that helper first. Further pages are
 * requested when scrolling stops on the last row. The diaryBeans field holds only the latest page
 * returned by the query, while the adapter owns the full list and the check state that the bottom
 * bar reads. EventBus messages, handled on the main thread, add, update or redraw rows after edits
 * made elsewhere.
 */
package com.privitor.dotbrowser.ui.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.common.nicedialog.OnDialogClickListener;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.adapter.DiaryItemAdapter;
import com.privitor.dotbrowser.bean.DiaryBean;
import com.privitor.dotbrowser.dialog.CommonTTypeDialog;
import com.privitor.dotbrowser.dialog.LoadNetDialog;
import com.privitor.dotbrowser.message.DataOperatMessage;
import com.privitor.dotbrowser.utils.MyRecycleHelper;
import com.privitor.dotbrowser.utils.MyUtils;
import com.thl.framework.statusbar.StatusBarTransluteUtils;
import com.thl.recycleviewutils.RefreshLoadListener;
import com.thl.recycleviewutils.swipeRefresh.SwipeRefreshLayout;
import com.thl.recycleviewutils.swipeRefresh.SwipeRefreshLayoutDirection;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * 日记列表页面
 * 列表以 从新到旧 方式排列，支持上拉加载更多
 */
public class DiaryListActivity extends MyBaseAppActivity implements RefreshLoadListener<DiaryBean> {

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
    @BindView(R.id.ll_bottom_handle)
    LinearLayout bottomHandle;
    @BindView(R.id.tv_bottom_delete)
    TextView bottomDelete;
    @BindView(R.id.cb_bottom_check_all)
    CheckBox bottomCheckAll;

    DiaryItemAdapter diaryItemAdapter;
    /**
     * Created in initializeView; it holds the page size and the no-more flag that stop further
     * queries.
     */
    private MyRecycleHelper recycleHelper;

    private LinearLayoutManager layoutManager;
    /**
     * Holds the result of the last database query only and is replaced on each page; it starts
     * empty, so hasData sees size 0 before the first load.
     */
    private List<DiaryBean> diaryBeans = new ArrayList<>();
    ProgressDialog progressDialog;
    /**
     * Created while the activity is constructed on the main thread, so the runnables posted to it
     * run on the main thread.
     */
    Handler handler = new Handler();

    @Override
    public int thisLayoutResourceId() {
        return R.layout.activity_diary_list;
    }

    @Override
    public void initializeView() {
        super.initializeView();
        StatusBarTransluteUtils.newInstance(this)
                .setStatusBarTransparent()
                .setTextBlack(true);

        recycleHelper = new MyRecycleHelper<>(this, swipeRefreshLayout, SwipeRefreshLayoutDirection.BOTTOM);
        // getDiaryFromDB reads mPageSize both as the query limit and as the threshold for setting
        // the no-more flag.
        recycleHelper.mPageSize = 10;
    }

    @Override
    public void initData() {
        initialRecyclerView();
        showFirstPage();
    }


    private void showFirstPage(){
        // The dialog is shown right away and the first load is posted 100 ms later on the main
        // thread. The dialog is dismissed as soon as onRefreshTop returns, so it covers only the
        // work that call does synchronously.
        runOnUiThread(()->{showloadingDialog();});
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recycleHelper.onRefreshTop();
                dismissProgressDialog();
            }
        }, 100);
    }

    DiaryItemAdapter.OnItemClickListener itemOnClickedListener = new DiaryItemAdapter.OnItemClickListener() {

        @Override
        public void onCheckClick(List<DiaryBean> beans) {
            // Called by the adapter with its list when a row's check box changes. With 3 rows
            // checked the label becomes （3）, and the check-all box is set from isCheckAll.
            bottomDelete.setText("（" + getCheckNum(beans) + "）");
            bottomCheckAll.setChecked(isCheckAll(beans));
        }


    };

    /**
     * 初始化recyclerView
     */
    public void initialRecyclerView() {
        diaryItemAdapter = new DiaryItemAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.requestFocus();
        recyclerView.setHasFixedSize(false);
        diaryItemAdapter.setRecycleListener(itemOnClickedListener);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(diaryItemAdapter);

        // lastVisibleItem is refreshed on every scroll but tested only when scrolling stops, so at
        // most one page request is made each time the list comes to rest on the last row.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 10 rows the last position is 9, and 9 + 1 == 10 triggers
                // onRefreshMore. lastVisibleItem starts at 0, so a one-row list also matches when
                // a scroll stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == diaryItemAdapter.getItemCount()) {
                    recycleHelper.onRefreshMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private int getCheckNum(List<DiaryBean> beans) {
        int num = 0;
        for (DiaryBean diaryBean : beans) {
            if (diaryBean.isCheck())
                num++;
        }
        return num;
    }

    private boolean isCheckAll(List<DiaryBean> beans) {
        boolean isCheckAll = false;
        if (beans.size() > 0) {
            for (DiaryBean diaryBean : beans) {
                if (!diaryBean.isCheck())
                    return isCheckAll;
                isCheckAll = true;
            }
        }
        return isCheckAll;
    }

    /**
     * Stops at the first checked row; an empty list gives false.
     */
    private boolean hasCheck(List<DiaryBean> beans) {
        if (beans.size() > 0) {
            for (DiaryBean diaryBean : beans) {
                if (diaryBean.isCheck())
                    return true;
            }
        }
        return false;
    }

    /**
     * The generated DiaryListActivity_ViewBinding attaches these listeners and routes all five ids
     * here.
     */
    @OnClick({ R.id.tv_back,R.id.iv_write_diary, R.id.btn_write_diary, R.id.tv_bottom_delete, R.id.cb_bottom_check_all})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_write_diary:
            case R.id.btn_write_diary:
                MyUtils.startActivity(this, DiaryEditActivity.class);
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_bottom_delete:
                // Reads check state from the adapter's list, not from diaryBeans, which holds only
                // the last page.
                if (!hasCheck(diaryItemAdapter.getDiaryBeans())) {
                    ToastUtils.showShort("请选择要删除的日记");
                    return;
                }
                // The deletion is attached to the button set through setCancel; the button set
                // through setConfirm gets a null listener.
                CommonTTypeDialog.newInstance("删除", "确定要删除吗？一旦删除将无法恢复。")
                        .setConfirm("我再想想", null)
                        .setCancel("仍然删除", new OnDialogClickListener() {
                            @Override
                            public void onClick(View view) {
                                diaryItemAdapter.deleteDiaryBean(bottomDelete);
                            }
                        }).show(getSupportFragmentManager());
                break;
            case R.id.cb_bottom_check_all:
                // A CheckBox toggles its own state before the click listener runs, so isChecked is
                // the new state; it is applied to every row before the count is redrawn.
                diaryItemAdapter.checkAll(bottomCheckAll.isChecked());
                bottomDelete.setText("（" + getCheckNum(diaryItemAdapter.getDiaryBeans()) + "）");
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
    public void noMoreData() {

    }

    @Override
    public void showData(List<DiaryBean> data, int page, int count) {
    }

    @Override
    public void onLoadMoreData(DiaryBean lastData, int page, int count) {
        // Once a short page has set the no-more flag, later requests return here without querying.
        if (recycleHelper.getNoMore()) {
            return;
        }
        getDiaryFromDB(page);
    }

    /**
     * 从数据库中取出日记
     */
    private void getDiaryFromDB(int page) {
        try {
            // Skips rows whose deletedState is 1, orders by createDate newest first and offsets by
            // the rows already shown. With 20 rows in the adapter and a page size of 10, this
            // fetches rows 21 to 30 of that order. The false argument tells LitePal not to load
            // associated models eagerly.
            diaryBeans = LitePal.where("deletedState != 1")
                    .order("createDate desc")
                    .limit(recycleHelper.mPageSize)
                    .offset(diaryItemAdapter.getItemCount())
                    .find(DiaryBean.class, false);
        }catch (Exception e){
        e.printStackTrace();
    }
        // A page shorter than the page size means the rows are used up. A last page that is
        // exactly full leaves the flag unset, so one more query returns 0 rows and sets it then.
        if (diaryBeans.size() < recycleHelper.mPageSize) {
            recycleHelper.setNoMore(true);
        }
        // New rows are appended only when the query returned some; hasData is false only for an
        // empty first page.
        if (hasData(page) && diaryBeans.size() > 0){
            if (null == diaryItemAdapter)
                return;
            diaryItemAdapter.addDiaryBeans(diaryBeans);
            diaryItemAdapter.showBottomHandle(true);
            bottomDelete.setText("（" + getCheckNum(diaryItemAdapter.getDiaryBeans()) + "）");
        }
        // Runs even when nothing was added, so an empty first load shows the no-content layout and
        // the refresh indicator is still stopped.
        showOrHideNoContentHint();
        swipeRefreshLayout.setRefreshing(false);
    }

    private void dismissProgressDialog(){
        // A null dialog is skipped, and any exception thrown by dismiss is ignored.
        try {
            if (progressDialog != null){
                progressDialog.dismiss();
            }
        }
        catch (Exception e){
        }
    }

    private void showloadingDialog(){
        // Each call creates a new dialog and replaces the reference, so dismissProgressDialog
        // reaches only the latest one; the user can cancel it with back or with a touch outside.
        progressDialog = new LoadNetDialog(this,R.style.dialog);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.show();
    }

    private void showOrHideNoContentHint() {
        if (null == diaryItemAdapter)
            return;
        if (diaryItemAdapter.getItemCount() == 0) {

            noContentLayout.setVisibility(View.VISIBLE);
        } else {
            noContentLayout.setVisibility(View.GONE);
        }
    }

    private boolean hasData(int page) {
        // Example: page 1 with 0 rows gives false; page 2 with 0 rows, or page 1 with 4 rows,
        // gives true.
        return diaryBeans.size() == 0 && page == 1 ? false : true;
    }

    /**
     * Runs on the main thread because it changes the adapter and the views. ADD inserts a new
     * diary and scrolls to position 0, which is the top of the newest-first list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUpdateDiaryItemAdapter(DataOperatMessage dataOperatMessage) {
        if (dataOperatMessage.getType() == DataOperatMessage.ADD) { //添加日记后，自动加载到第一条
            if (dataOperatMessage.getObject() instanceof DiaryBean) {
                diaryItemAdapter.addDiaryBean((DiaryBean) dataOperatMessage.getObject());
                diaryItemAdapter.showBottomHandle(true);
                recyclerView.scrollToPosition(0);
                showOrHideNoContentHint();
            }
        } else if (dataOperatMessage.getType() == DataOperatMessage.UPDATE) { //单个更新
            if (dataOperatMessage.getObject() instanceof DiaryBean) {
                // Passes the edited diary together with the row position carried by the message.
                diaryItemAdapter.updateDiaryBean((DiaryBean) dataOperatMessage.getObject(),
                        dataOperatMessage.getItemPosition());
            }
        } else if (dataOperatMessage.getType() == DataOperatMessage.SEARCH) { //全部更新
            // Unlike ADD and UPDATE, the object is cast without an instanceof check, so a SEARCH
            // message must carry a DiaryBean.
            diaryItemAdapter.updateDiaryBean((DiaryBean) dataOperatMessage.getObject());
        }
    }

    /**
     * Every DataOperatMessage reaches both subscribers. This one reacts only to SKIN_CHANGE_SUCCESS and
     * redraws all rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(DataOperatMessage messageAction) {
        switch (messageAction.getType()) {
            case DataOperatMessage.SKIN_CHANGE_SUCCESS:
                diaryItemAdapter.notifyDataSetChanged();
                break;
        }
    }

}
