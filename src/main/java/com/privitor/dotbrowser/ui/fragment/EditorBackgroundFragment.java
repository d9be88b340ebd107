/*
 * Shows a horizontal, evenly spaced list of editor backgrounds and passes item clicks to a
 * listener given at construction. initData builds the list, looking up the RecyclerView in
 * rootView directly rather than through binding annotations. The EventBus handler redraws the list
 * when a user update arrives and the account is VIP.
 */
package com.privitor.dotbrowser.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.adapter.EditorBackgroundAdapter;
import com.privitor.dotbrowser.bean.response.UserVo;
import com.privitor.dotbrowser.custom.SpacesItemDecoration;
import com.privitor.dotbrowser.listener.IItemOnClickedListener;
import com.privitor.dotbrowser.utils.GraphicUtils;
import com.privitor.dotbrowser.utils.MyUtils;
import com.thl.commonframe.base.BaseAppFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditorBackgroundFragment extends BaseAppFragment {
    RecyclerView recyclerView;

    private EditorBackgroundAdapter adapter;

    private LinearLayoutManager layoutManager;

    IItemOnClickedListener itemOnClickedListener;

    public EditorBackgroundFragment(IItemOnClickedListener itemOnClickedListener) {
        super();
        this.itemOnClickedListener = itemOnClickedListener;
    }


    /**
     * Leaves itemOnClickedListener null, so the adapter is created without a click listener.
     */
    public EditorBackgroundFragment() {
        super();
    }

    @Override
    public void initData() {
        initialRecyclerView();
    }

    @Override
    public void initializeView() {

    }

    @Override
    public int thisLayoutResourceId() {
        return R.layout.fragment_letter_pager;
    }

    public void initialRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_bg_choose);
        adapter = new EditorBackgroundAdapter(getActivity(), getFragmentManager(), itemOnClickedListener);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Passes 6 dp, converted to pixels, to the spacing decoration.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(GraphicUtils.dp2px(6.0F));
        recyclerView.addItemDecoration(spacesItemDecoration);

        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        MyUtils.optimizeRecyclerView(recyclerView);
        recyclerView.setLayoutManager(layoutManager); //布局管理器
        recyclerView.setAdapter(adapter);

    }


    /**
     * Any UserVo event triggers the check; the list is redrawn only when MyUtils.isVip() is true,
     * and the adapter must already exist from initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipUpdateEvent(UserVo event) {
        if (MyUtils.isVip()) {
            adapter.notifyDataSetChanged();
        }
    }
}
