/*
 * Screen for choosing cells to add to the home page. initData asks the home page data model for
 * the menu list, passing this activity as both the context and the NewCellListListener. When the
 * list arrives, entries whose link is already stored are marked added, and the list is shown in an
 * EmptyRecyclerView with a divider. A null or empty result, or a failure, instead shows a dialog
 * whose confirm button closes the activity.
 */
package com.privitor.dotbrowser.view.hmpage.my.addhomecell;

import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bean.CellItemEntity;
import com.privitor.dotbrowser.ui.activity.MyBaseAppActivity;
import com.privitor.dotbrowser.view.EmptyRecyclerView;
import com.privitor.dotbrowser.view.cusdlg.CustomAlertDialog;
import com.privitor.dotbrowser.view.hmpage.my.HomePageController;
import com.privitor.dotbrowser.view.itemdecoration.RecycleViewDivider;
import com.thl.framework.statusbar.StatusBarTransluteUtils;

import java.util.List;

public class HomePageAddexActivity extends MyBaseAppActivity implements NewCellListListener{
    private static final float MIN_ALPHA = 0.75f;
    private static final float MIN_SCALE = 0.75f;

    @Override
    public int thisLayoutResourceId() {
        return R.layout.homepage_addexcell_layout;
    }

    @Override
    public void initData() {
        super.initData();
        HomePageController.getInstance().getDataModel().getMenuList(this, this);
    }

    @Override
    public void initializeView() {
        super.initializeView();
        super.initPubTitleBar(getString(R.string.homepage_add_title), true);
        StatusBarTransluteUtils.newInstance(this).setStatusBarTransparent().setTextBlack(true);
    }

    List<AddGroupCellItemInfo> groupCellItemInfos;

    @Override
    public void onNewCellList(AddGroupCells cells) {
        // 没有数据的
        if (cells == null || cells.getData() == null || cells.getData().size() == 0) {
            // A null result, null data and a zero-size list all end here; the activity stays open
            // until the dialog button is pressed.
            CustomAlertDialog.create(this).setTitle(R.string.homepage_add_title).setMessage(R.string.add_cell_full_msg).setPositiveButton(R.string.alert_dialog_button1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    HomePageAddexActivity.this.finish();
                }
            }).show();
            return;
        }
        View empty = findViewById(R.id.empty_view);
        EmptyRecyclerView listView = (EmptyRecyclerView) findViewById(R.id.hp_cell_add_list);

         // rebuildCellItems returns the same list it was given, so the adapter works on and
         // toggles those very entries.
         AddCellRecycleAdapter adapter = new AddCellRecycleAdapter(this, rebuildCellItems(cells.getData()));
         listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        listView.setEmptyView(empty);
        listView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.divide_gray_color)));
    }

    /**
     * 装载item状态
     */
    private static List<AddCellsItemInfo> rebuildCellItems(List<AddCellsItemInfo> data) {
        // Only ever sets added to true; entries whose link is not stored keep the flag they
        // arrived with. For example, an entry whose link existWithUrl reports true starts out
        // showing the remove image.
        for (AddCellsItemInfo info : data) {
            if (CellItemEntity.existWithUrl(info.link)) {
                info.added = true;
            }
        }
        return data;
    }

    @Override
    public void onFailed() {
        // The failure dialog also closes the activity once the user confirms it.
        CustomAlertDialog.create(this).setTitle(R.string.homepage_add_title).setMessage(R.string.add_cell_failed_msg).setPositiveButton(R.string.alert_dialog_button1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                HomePageAddexActivity.this.finish();
            }
        }).show();
    }
}
