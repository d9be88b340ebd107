/*
 * Shows diaries stored with deletedState 1 in a vertical list and lets each one be restored or
 * removed for good. initializeView builds the adapter and wires the row listener before initData
 * runs the query, because searchRecycle fills the adapter created there. A row tap builds an
 * action sheet with two items. Each item's click handler keeps the tapped position and bean.
 * Restoring posts an ADD DataOperatMessage on the default EventBus, while permanent removal first
 * asks for confirmation in a second dialog.
 */
package com.privitor.dotbrowser.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.common.nicedialog.OnDialogClickListener;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.adapter.DiaryItemAdapter;
import com.privitor.dotbrowser.bean.DiaryBean;
import com.privitor.dotbrowser.dialog.ActionSheetDialog;
import com.privitor.dotbrowser.dialog.CommonTTypeDialog;
import com.privitor.dotbrowser.listener.IItemOnClickedListener;
import com.privitor.dotbrowser.message.DataOperatMessage;
import com.privitor.dotbrowser.utils.MyUtils;
import com.thl.framework.statusbar.StatusBarTransluteUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class RecyclerActivity extends MyBaseAppActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Holds the latest query result; searchRecycle replaces it on each call rather than adding to
     * it.
     */
    private List<DiaryBean> diaryBeans = new ArrayList<>();

    DiaryItemAdapter diaryItemAdapter;

    @BindView(R.id.ll_no_content)
    LinearLayout noContentLayout;
    private LinearLayoutManager layoutManager;

    @Override
    public void initializeView() {
        super.initializeView();
        super.initPubTitleBar("回收站", true);
        StatusBarTransluteUtils.newInstance(this).setStatusBarTransparent().setTextBlack(true);

        initialRecyclerView();
    }

    /**
     * Receives row clicks from the adapter; the object is cast to DiaryBean, so the adapter must
     * pass the row's bean as the second argument.
     */
    IItemOnClickedListener itemOnClickedListener = new IItemOnClickedListener() {
        @Override
        public void onClick(int position, Object object) {
            DiaryBean bean = (DiaryBean) object;
            showOperateMenu(position, bean);
        }
    };

    /**
     * Rebuilt on every row tap; recoverDiary and deleteDiary add their items to whichever sheet
     * this field holds, so it must be assigned before they run.
     */
    ActionSheetDialog operateMenu;

    private void showOperateMenu(int position, DiaryBean diaryBean) {
        operateMenu = new ActionSheetDialog(this).builder()
                .setTitle("提示")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
        // Sheet items appear in call order: restore first, then permanent removal.
        recoverDiary(position, diaryBean);
        deleteDiary(position, diaryBean);

        operateMenu.show();
    }

    /**
     * 恢复日志
     */
    private void recoverDiary(int position, final DiaryBean diaryBean) {
        ActionSheetDialog.OnSheetItemClickListener listener = new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (diaryBean.getId() >= 0) { // 恢复删除状态
                    // LitePal's update skips fields that hold their type's default, and 0 is the
                    // int default, so this update alone does not write the flag; the setToDefault
                    // call below forces deletedState back to 0 in the row with this id.
                    diaryBean.setDeletedState(0);
                    diaryBean.update(diaryBean.getId());

                    diaryBean.setToDefault("deletedState");
                    diaryBean.update(diaryBean.getId());

                    MyUtils.showToast("恢复成功！");

                    // Removes the row at the position captured when the sheet opened; the diary
                    // leaves this list because its deletedState is no longer 1.
                    diaryItemAdapter.deleteDiaryBean(position);

                    // 通知日志已恢复
                    DataOperatMessage message = new DataOperatMessage(DataOperatMessage.ADD, 0, diaryBean);
                    EventBus.getDefault().post(message);
                }
            }
        };
        operateMenu.addSheetItem("恢复", ActionSheetDialog.SheetItemColor.Blue, listener);
    }

    /**
     * 彻底删除日志
     */
    private void deleteDiary(final int position, final DiaryBean diaryBean) {
        ActionSheetDialog.OnSheetItemClickListener listener = new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Nothing is removed until this dialog's confirm button is pressed; cancelling or
                // touching outside leaves the diary in the trash list.
                CommonTTypeDialog.newInstance("确定要删除日志吗？\n删除后将无法恢复")
                        .setOutCancel(true)
                        .setCancel("取消", null)
                        .setConfirm("确定", new OnDialogClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (diaryBean.getId() >= 0) {
                                    // Deletes the database row permanently, then drops the list
                                    // row at the captured position.
                                    diaryBean.delete();
                                    diaryItemAdapter.deleteDiaryBean(position);
                                }
                            }
                        })
                        .show(getSupportFragmentManager());
            }
        };
        operateMenu.addSheetItem("彻底删除", ActionSheetDialog.SheetItemColor.Red, listener);
    }

    public void initialRecyclerView() {
        diaryItemAdapter = new DiaryItemAdapter(this);
        diaryItemAdapter.setRecycleListener(itemOnClickedListener);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.requestFocus();
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(diaryItemAdapter);
    }

    @Override
    public void initData() {
        searchRecycle();
    }

    private void searchRecycle() {
        // Rows come newest first by createDate; the false argument asks LitePal not to load
        // associated models eagerly.
        diaryBeans = LitePal.where("deletedState = 1")
                .order("createDate desc")
                .find(DiaryBean.class, false);

        // 显示控制
        if (diaryBeans.size() == 0) {
            // On an empty result only the placeholder is shown and the adapter is left as it is,
            // which on the first load is still an empty list.
            noContentLayout.setVisibility(View.VISIBLE);
        } else {
            noContentLayout.setVisibility(View.GONE);
            diaryItemAdapter.clearAndAddDiaryBeans(diaryBeans);
        }
    }

    @Override
    public int thisLayoutResourceId() {
        return R.layout.activity_recycle;
    }
}
