/*
 * A discovery screen that fetches grouped menu data over the network and fills a banner image and
 * a five-column grid of menu icons from it. initData starts the request and then builds the grid
 * adapter, and the response handler sends each group, by its sign, to setMenuBannerData or
 * setFindMenuData. Taps on the banner and on grid items both go through handleMenuClick, which
 * opens a WebActivity for the item's link and title.
 */
package com.privitor.dotbrowser.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.activity.WebActivity;
import com.privitor.dotbrowser.adapter.MenuItemAdapter;
import com.privitor.dotbrowser.bean.BaseEntity;
import com.privitor.dotbrowser.config.MyConstant;
import com.privitor.dotbrowser.net.MethodsRequest;
import com.privitor.dotbrowser.net.retrofit.BaseObserver;
import com.privitor.dotbrowser.view.hmpage.my.addhomecell.AddCellsItemInfo;
import com.privitor.dotbrowser.view.hmpage.my.addhomecell.AddGroupCells;
import com.brinoria.xrichtext.RoundImageView;

import java.util.List;

public class FindFragment extends MyBaseFragment implements MenuItemAdapter.OnItemClickListener {
    @BindView(R.id.img_banner)
    RoundImageView imgBanner;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    MenuItemAdapter menuAdapter;

    @Override
    public int thisLayoutResourceId() {
        return R.layout.fragment_find;
    }

    @Override
    public void initializeView() {
        super.initializeView();

        super.initPubTitleBar("", false);
    }

    @Override
    public void initData() {
        showDefault();

        // setFindMenuData reads menuAdapter, so the response must be delivered after
        // setRecyclerView, called next, has created it.
        getMenuList();
        setRecyclerView();

    }

    private void setRecyclerView() {
        // Five columns per row.
        layoutManager = new GridLayoutManager(getActivity(), 5); //布局管理器
        recyclerView.requestFocus();

        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);

        menuAdapter = new MenuItemAdapter(getActivity());
        menuAdapter.setRecycleListener(this);
        recyclerView.setAdapter(menuAdapter);
    }

    private void showDefault() {
    }


    /**
     * Uses only the first item of the list; the banner shows that item's icon through Glide when
     * the icon path is non-empty, and is hidden otherwise. Example: if the first item has an empty
     * menuIcon, the banner is hidden even when later items have icons.
     */
    public void setMenuBannerData(List<AddCellsItemInfo> list) {
        AddCellsItemInfo itemInfo = list.get(0);
        if (itemInfo == null) {
            return;
        }
        String path = itemInfo.getMenuIcon();
        if (list.size() > 0 && ObjectUtils.isNotEmpty(path)) {
            imgBanner.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(path).into(imgBanner);
            // The lambda captures this item, so a later call replaces the listener with one for
            // the new first item.
            imgBanner.setOnClickListener(v -> {
                handleMenuClick(itemInfo);
            });
        } else {
            imgBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing unless both link and menu name are non-empty; otherwise it launches WebActivity
     * with them as URL and title.
     */
    private void handleMenuClick(AddCellsItemInfo itemInfo) {

        String url = itemInfo.getLink();
        String title = itemInfo.getMenuName();
        if (ObjectUtils.isEmpty(url)) {
            return;
        }
        if (ObjectUtils.isEmpty(title)) {
            return;
        }

        Intent intent = null;
        intent = WebActivity.getCallingIntent(getActivity(), url, title);
        startActivity(intent);

    }

    /**
     * Hands a non-empty list to the adapter's addMenus; an empty list hides the grid instead.
     */
    public void setFindMenuData(List<AddCellsItemInfo> list) {
        if (list.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            menuAdapter.addMenus(list);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Groups are matched by groupSign against the banner and menu constants; each group needs a
     * non-null sign and data list. A group with an empty item list is skipped.
     */
    public void getMenuList() {
        MethodsRequest.getMenuList(new BaseObserver<BaseEntity<List<AddGroupCells>>>(mContext) {
            @Override
            public void onNext(BaseEntity<List<AddGroupCells>> listBaseEntity) {
                List<AddGroupCells> listArrayList = listBaseEntity.getData();
                // An empty group list returns early and leaves banner and grid in their layout
                // state.
                if (listArrayList.size() == 0) {
                    return;
                }
                for (AddGroupCells groupInfo : listArrayList) {
                    List<AddCellsItemInfo> menuList = groupInfo.getData();
                    if (menuList.size() == 0) {
                        continue;
                    }
                    // Both checks run for every group, so a group is routed by its sign alone, and
                    // a sign matching neither constant is ignored.
                    if (groupInfo.getGroupSign().equals(MyConstant.MENU_DISCOVER_BANNER)) {
                        setMenuBannerData(menuList);
                    }
                    if (groupInfo.getGroupSign().equals(MyConstant.MENU_DISCOVER_MENU)) {
                        setFindMenuData(menuList);
                    }
                }


            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Grid items are handled exactly like the banner.
     */
    @Override
    public void onItemClick(AddCellsItemInfo itemInfo) {
        handleMenuClick(itemInfo);
    }

}
