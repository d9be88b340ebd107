/*
 * Searches diaries that are not in the trash and lists the matches. Submitting a query first
 * narrows the rows with a SQL LIKE on content. filterTag then keeps only the diaries where some
 * piece returned by StringUtils.cutStringWithoutTag contains the key. The adapter also receives
 * the key. Edits that arrive as SEARCH DataOperatMessages are applied to the matching row on the
 * main thread.
 */
package com.privitor.dotbrowser.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.adapter.DiaryItemAdapter;
import com.privitor.dotbrowser.bean.DiaryBean;
import com.privitor.dotbrowser.message.DataOperatMessage;
import com.privitor.dotbrowser.utils.StringUtils;
import com.thl.framework.statusbar.StatusBarTransluteUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class SearchActivity extends MyBaseAppActivity {
    @BindView(R.id.iv_back_btn)
    ImageView backBtn;

    @BindView(R.id.sv_diary_search)
    SearchView searchView;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    DiaryItemAdapter diaryItemAdapter;

    /**
     * Raw LIKE result of the latest search; filterTag reads this field, so search must assign it
     * first.
     */
    private List<DiaryBean> diaryBeans = new ArrayList<>();
    private LinearLayoutManager layoutManager;

    @BindView(R.id.ll_no_content)
    LinearLayout noContentLayout;


    @Override
    public void initializeView() {
        super.initializeView();
        StatusBarTransluteUtils.newInstance(this).setStatusBarTransparent().setTextBlack(true);

        initialSearchView();

        initialRecyclerView();
    }

    private void initialSearchView() {
        searchView.setSubmitButtonEnabled(true);
        // 设置搜索图标显示的位置（searchView内左边或者外左边）
        searchView.setIconifiedByDefault(false);
        // 可获取焦点
        searchView.setFocusable(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The key is handed to the adapter before the list is refilled, so rows bound
                // after the refill use the new key.
                diaryItemAdapter.setSearchKey(query);
                search(query);
                // Returning false lets SearchView go on with its default submit handling instead
                // of treating the query as consumed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone runs no search; only a submit does.
                return false;
            }
        });

        // 去除下划线
        removeBottomLineOfSearch("mSearchPlate");
        removeBottomLineOfSearch("mSubmitArea");
    }

    @OnClick(R.id.iv_back_btn)
    public void backBtnOnClicked() {
        finish();
    }

    /**
     * Reads a private field of android.widget.SearchView by name through reflection and clears
     * that view's background. If the field is absent or not a View, the exception is printed and
     * the search box keeps its default look.
     */
    private void removeBottomLineOfSearch(String rContainer) {
        Class<?> searchViewClass = searchView.getClass();
        Field mSearchPlate = null;
        try {
            mSearchPlate = searchViewClass.getDeclaredField(rContainer);
            mSearchPlate.setAccessible(true);
            ((View) mSearchPlate.get(searchView)).setBackground(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initialRecyclerView() {
        diaryItemAdapter = new DiaryItemAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.requestFocus();
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(diaryItemAdapter);
    }

    private void search(String searchKey) {
        // The key is a bound argument wrapped in % signs, so a key of abc matches any content
        // containing abc; deletedState = 0 keeps trashed diaries out.
        diaryBeans = LitePal.where("content LIKE ? and deletedState = 0", "%" + searchKey + "%")
                .order("createDate desc")
                .find(DiaryBean.class, false);

        // 显示控制
        if (diaryBeans.size() == 0) {
            noContentLayout.setVisibility(View.VISIBLE);
            // Clearing here also removes the rows left from any earlier search.
            diaryItemAdapter.clearAndAddDiaryBeans(diaryBeans);
        } else {
            List<DiaryBean> diaryBeanList = new ArrayList<>();
            filterTag(searchKey, diaryBeanList);
            // If every diary is filtered out, the placeholder shows and the list is emptied.
            noContentLayout.setVisibility(diaryBeanList.size() > 0 ? View.GONE : View.VISIBLE);
            diaryItemAdapter.clearAndAddDiaryBeans(diaryBeanList);
        }
    }

    /**
     * Appends to the given list each diary from diaryBeans that has at least one piece containing
     * the key, keeping the query's newest-first order. The break stops at the first matching
     * piece, so each diary is added at most once.
     */
    private void filterTag(String searchKey, List<DiaryBean> diaryBeanList) {
        for (int i = 0; i < diaryBeans.size(); i++) {
            String content = diaryBeans.get(i).getContent();

            List<String> segmentations = StringUtils.cutStringWithoutTag(content);
            for (int j = 0; j < segmentations.size(); j++) {
                if (segmentations.get(j).contains(searchKey)) {
                    LogUtils.d("thl ddd segmentations.get(j):" + segmentations.get(j));
                    diaryBeanList.add(diaryBeans.get(i));
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUpdateDiaryItemAdapter(DataOperatMessage operatMessage) {
        // Only SEARCH messages carrying a DiaryBean are applied, at the position the message
        // gives.
        if (operatMessage.getType() == DataOperatMessage.SEARCH
                && operatMessage.getObject() instanceof DiaryBean) { // 只更新日志类型，其他类型的不需要管
            DiaryBean diaryBean = (DiaryBean) operatMessage.getObject();
            diaryItemAdapter.updateDiaryBean(diaryBean, operatMessage.getItemPosition());
        }
    }


    /**
     * Nothing loads on open; the list stays empty until the first submit.
     */
    @Override
    public void initData() {
    }

    @Override
    public int thisLayoutResourceId() {
        return R.layout.activity_search;
    }
}
