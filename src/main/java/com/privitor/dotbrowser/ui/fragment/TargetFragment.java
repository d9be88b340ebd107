/*
 * Shows ongoing check-in goals in a vertical list and keeps that list in step with EventBus
 * events. initData loads from LitePal the goals whose end date is today or later, builds the
 * adapter over that list, and then shows or hides the empty-state layout. The event handlers run
 * on the main thread: they add, update or redraw rows and then repeat the empty check. Tapping the
 * title menu icon opens the goal-creation screen, and check-in results reported by the adapter
 * appear as a dialog.
 */
package com.privitor.dotbrowser.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.adapter.TargetOnGoingAdapter;
import com.privitor.dotbrowser.bean.TargetBean;
import com.privitor.dotbrowser.custom.SpacesItemDecoration;
import com.privitor.dotbrowser.listener.ICommonListener;
import com.privitor.dotbrowser.message.DataOperatMessage;
import com.privitor.dotbrowser.message.TargetMessage;
import com.privitor.dotbrowser.ui.activity.TargetCreateActivity;
import com.privitor.dotbrowser.utils.GraphicUtils;
import com.privitor.dotbrowser.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class TargetFragment extends MyBaseFragment {
    @BindView(R.id.recyclerView_target_ongoing)
    RecyclerView recyclerView;
    @BindView(R.id.ll_no_content)
    LinearLayout noContentLayout;
    @BindView(R.id.pub_title_menu_img)
    ImageView addTargetImageView;
    private View spanView;
    private TargetOnGoingAdapter targetOnGoingAdapter;
    private List<TargetBean> targetBeans=new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private boolean isFirst=false;
    /**
     * Passed to the adapter, which reports check-ins through it. msg must be a String: any other
     * type throws ClassCastException, and null throws NullPointerException at the startsWith call.
     */
    ICommonListener commonListener = new ICommonListener() {
        @Override
        public void update(Object msg) {
            //完成目标与当天打卡显示不同的提示
            String msgString = ((String) msg).startsWith("恭喜")? "恭喜完成自己的小目标!" : "叮~打卡成功!";
            MyUtils.showCommonDialog(getFragmentManager(), msgString);
        }
    };


    @Override
    public void initializeView() {
        super.initializeView();
        super.initPubTitleBar("日常打卡",false,null,R.mipmap.mav_icon_ad);
    }

    public void initialRecyclerView() {
        // The adapter takes the targetBeans reference as it is at this moment, so getTargetBeans
        // must already have run. Reassigning the field later does not reach the adapter.
        targetOnGoingAdapter = new TargetOnGoingAdapter(getActivity(),targetBeans,commonListener,getFragmentManager());
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Each call adds another decoration, so calling this method twice would stack the 10dp
        // spacing between rows.
        recyclerView.addItemDecoration(new SpacesItemDecoration(GraphicUtils.dp2px(10)));
        MyUtils.optimizeRecyclerView(recyclerView);
        recyclerView.setAdapter(targetOnGoingAdapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        // The order matters: loading comes before the adapter is built from the list, and the
        // empty check needs that adapter.
        getTargetBeans();

        initialRecyclerView();

        showNoContentLayout();
    }
    //获取进行中的目标,获取结束日期不早于今天的 就是进行中的
    public void getTargetBeans(){
        // Compares only the date part of endDate with SQLite's current date, so a goal ending
        // today is kept and one that ended yesterday is dropped. The true argument makes LitePal
        // load associated records eagerly.
        targetBeans = LitePal.where("DATE(endDate) >= date('now')").find(TargetBean.class,true);
    }


    @Override
    public int thisLayoutResourceId() {
        return R.layout.fragment_target;
    }

    //有无内容 显示空白页
    private void showNoContentLayout() {
        // Uses the adapter's count rather than the field, so rows added or changed by events are
        // counted.
        if (targetOnGoingAdapter.getItemCount() == 0)
            noContentLayout.setVisibility(View.VISIBLE);
        else
            noContentLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

    }
//添加
    @OnClick(R.id.pub_title_menu_img)
    public void addTargetOnclicked(){
        // Nothing is reloaded here; a goal created on that screen reaches this list through
        // onEvent.
        startActivity(new Intent(getContext(), TargetCreateActivity.class));
    }

    //接受新建target的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TargetMessage targetMessage) {
        // The bean's title is read before the type check, so a message with a null bean throws
        // here.
        LogUtils.d("aaa thl 接受到目标操作消息"+targetMessage.getTargetBean().getTitle());

        // Only ADD_TARGET inserts a row; any other type just repeats the empty-state check.
        if(targetMessage.getType()== TargetMessage.ADD_TARGET) {
            targetOnGoingAdapter.addTargeBean(targetMessage.getTargetBean());
            showNoContentLayout();
        }else {
            showNoContentLayout();
        }
    }

    //接受更新target的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTargetBean(TargetBean targetBean){
        targetOnGoingAdapter.updateTargetBean(targetBean);
        showNoContentLayout();
    }


    //主要是接受修改数据后需要更新的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(DataOperatMessage dataOperatMessage){
        // A skin change redraws every row. Other message types are ignored.
        if(dataOperatMessage.getType()==DataOperatMessage.SKIN_CHANGE_SUCCESS){
            targetOnGoingAdapter.notifyDataSetChanged();
        }
    }


}
