/*
 * Shows the "mine" page: a star-sign card with a daily notice fetched from the server, a
 * three-column grid of menu items supplied by the server, links to the privacy and agreement
 * pages, clear-data, feedback, about, revoking agreement consent, and a font-size chooser.
 * initData injects the PreferenceManager, reads the current font-size index through ReflectTool,
 * then starts the star, menu and package-status requests and builds the grid. The package-status
 * answer decides whether the whole menu block is visible. The menu request is issued before the
 * grid adapter is created, so setMineMenuData depends on the response arriving after
 * setRecyclerView has run. A StarEvent re-runs the star lookup, so the card follows changes made
 * elsewhere.
 */
package com.privitor.dotbrowser.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ObjectUtils;
import com.di.AppDi;
import com.privitor.dotbrowser.MyApplication;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.activity.WebActivity;
import com.privitor.dotbrowser.activity.setting.ClearDataFragment;
import com.privitor.dotbrowser.activity.setting.PreferenceManager;
import com.privitor.dotbrowser.adapter.MenuMineItemAdapter;
import com.privitor.dotbrowser.bean.BaseEntity;
import com.privitor.dotbrowser.bean.response.ConfigShareVo;
import com.privitor.dotbrowser.bean.response.StarBean;
import com.privitor.dotbrowser.config.MyConstant;
import com.privitor.dotbrowser.helper.ShareHelper;
import com.privitor.dotbrowser.net.MethodsRequest;
import com.privitor.dotbrowser.net.retrofit.BaseObserver;
import com.privitor.dotbrowser.ui.activity.AboutUsActivity;
import com.privitor.dotbrowser.ui.activity.AdviceActivity;
import com.privitor.dotbrowser.ui.activity.StarActivity;
import com.privitor.dotbrowser.utils.DateUtils;
import com.privitor.dotbrowser.utils.MyUtils;
import com.privitor.dotbrowser.utils.ReflectTool;
import com.privitor.dotbrowser.view.cusdlg.CustomAlertDialog;
import com.privitor.dotbrowser.view.hmpage.my.addhomecell.AddCellsItemInfo;
import com.privitor.dotbrowser.view.hmpage.my.addhomecell.AddGroupCells;
import com.thl.commonframe.config.AppConfig;
import com.thl.framework.event.StarEvent;
import com.thl.thl_advertlibrary.activity.Fhad_WebPageActivity;
import com.thl.thl_advertlibrary.utils.UserAgreementHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends MyBaseFragment implements MenuMineItemAdapter.OnItemClickListener {
    /**
     * This is held statically, so every getInstance() caller receives the same fragment once it
     * exists, until that fragment is destroyed.
     */
    private static MineFragment mInstance = null;
    /**
     * Filled by the dependency-injection call in initData; if that call throws, this stays null
     * and the null is handed to ReflectTool.
     */
    @Inject
    PreferenceManager mPreferences;
    @BindView(R.id.mine_menu)
    LinearLayout mineMenu;
    @BindView(R.id.tv_font_size)
    TextView tvFontSize;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_start_name)
    TextView starNameTv;
    @BindView(R.id.menu_title)
    TextView menuTitle;
    @BindView(R.id.tv_today_notice)
    TextView todayNotice;
    @BindView(R.id.img_star)
    ImageView imgStar;
    private GridLayoutManager layoutManager;
    ShareHelper shareHelper = null;
    MenuMineItemAdapter menuAdapter;

    private ReflectTool reflectUtil;
    /**
     * Labels for the font-size dialog; an entry's index is the value written to and read back from
     * the preference.
     */
    private CharSequence[] selarr;
    /**
     * Index of the current font size, preselected in the dialog; it stays 0 if reading the
     * preference fails.
     */
    private int choiceIndex;
    private String title = "字体大小";
    /**
     * Combined with "get" or "set" to build the method names passed to ReflectTool.
     */
    private String dataFunc = "TextSize";

    String starPinyin = "shuiping";
    String starName = "水瓶座";
    /**
     * These defaults are shown when MyUtils has no stored star; the icon default is the first
     * entry of DateUtils.initStarData().
     */
    int starIcon = DateUtils.initStarData().get(0).getIcon();


    /**
     * Created lazily on first call, with no synchronization.
     */
    public static MineFragment getInstance() {
        if (mInstance == null) {
            mInstance = new MineFragment();
        }
        return mInstance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cache is cleared only when the destroyed fragment is the cached one, so destroying
        // another instance leaves a newer cached fragment in place.
        if (mInstance == this) {
            mInstance = null;
        }
    }

    @Override
    public int thisLayoutResourceId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initializeView() {
        super.initializeView();
        shareHelper = new ShareHelper(getActivity());
        MobclickAgent.onEvent(mContext, "wode");
    }

    @Override
    public void initData() {
        try {
            // A failed injection is logged and skipped, and setup continues.
            AppDi.getInstance().getAppComponent().inject(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tvFontSize != null) {
            tvFontSize.setVisibility(View.GONE);
        }
        reflectUtil = new ReflectTool(mPreferences);
        // requireNonNull throws if the fragment is not attached to an activity when this runs.
        selarr = Objects.requireNonNull(getActivity()).getResources().getStringArray(R.array.set_front_size_entries);
        resetData();

        getStar();
        getMenuList();
        setRecyclerView();
        getPackageStatus();
    }

    private void getPackageStatus() {
        MethodsRequest.getPackageStatus(new BaseObserver<BaseEntity<Boolean>>(getActivity()) {
            @Override
            public void onNext(BaseEntity<Boolean> result) {
                Boolean boo = result.getData();
                // ObjectUtils.isEmpty is true for a null Boolean, so missing data shows the menu;
                // a non-null value changes the menu only on a successful response, and a failed
                // request also shows it.
                if (ObjectUtils.isEmpty(boo)) {
                    setBottomTab(false);
                    return;
                }
                if (MyUtils.isResponseSuccess(result)) {
                    setBottomTab(boo);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                setBottomTab(false);
            }
        });
    }

    private void setBottomTab(boolean isAudit) {
        // true hides the menu block and false shows it.
        setIsAudit(isAudit);
    }

    public void getMenuList() {
        MethodsRequest.getMenuList(new BaseObserver<BaseEntity<List<AddGroupCells>>>(mContext) {

            public void onNext(BaseEntity<List<AddGroupCells>> result) {
                List<AddGroupCells> addGroupCells = result.getData();
                if (addGroupCells.size() == 0) {
                    return;
                }
                for (AddGroupCells cells : addGroupCells) {
                    // An empty group is skipped; later groups are still shown.
                    if (cells.getData().size() == 0) {
                        continue;
                    }
                    // 我的常用
                    if (cells.getGroupSign().equals(MyConstant.MENU_FREQUENTLY)) {
                        String groupNameStr = cells.getGroupName();
                        // The title is changed only when the group name is not empty, so otherwise
                        // the layout's default text and visibility remain.
                        if (ObjectUtils.isNotEmpty(groupNameStr)) {
                            menuTitle.setText(groupNameStr);
                            menuTitle.setVisibility(View.VISIBLE);
                        }
                        setMineMenuData(cells.getData());
                    }
                }
            }

            public void onComplete() {
                super.onComplete();
            }

        });
    }

    private void setMineMenuData(List<AddCellsItemInfo> list) {
        // getMenuList skips empty groups, so calls from there always take the first branch.
        if (list.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            menuAdapter.addMenus(list);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void setRecyclerView() {
        // With three columns, 7 items fill three rows: 3, 3 and 1.
        layoutManager = new GridLayoutManager(getActivity(), 3);//gridview 设置3列
        recyclerView.requestFocus();
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        menuAdapter = new MenuMineItemAdapter(getActivity());
        menuAdapter.setRecycleListener(MineFragment.this);
        recyclerView.setAdapter(menuAdapter);
    }

    public void getStar() {
        // Stored values override the defaults one by one; an icon of 0 or an empty name or pinyin
        // keeps the previous value.
        if (MyUtils.getLuckyIcon() != 0) {
            starIcon = MyUtils.getLuckyIcon();
        }
        if (ObjectUtils.isNotEmpty(MyUtils.getStarName())) {
            starName = MyUtils.getStarName();
        }
        if (ObjectUtils.isNotEmpty(MyUtils.getStarPinyin())) {
            starPinyin = MyUtils.getStarPinyin();
        }
        imgStar.setImageResource(starIcon);
        starNameTv.setText(starName);

        // The notice is requested with starPinyin, which may still be the default when nothing is
        // stored.
        MethodsRequest.getStar(starPinyin, new BaseObserver<StarBean>(getActivity()) {
            @Override
            public void onNext(StarBean result) {
                StarBean.ShowapiResBodyBean showApi = result.getShowapi_res_body();
                // Each level of the response may be null; the notice changes only when the day
                // entry exists and its text is not empty, so otherwise the earlier text remains.
                StarBean.ShowapiResBodyBean.DayBean dayBean = showApi != null ? showApi.getDay() : null;
                if (result.getShowapi_res_body() != null && dayBean != null) {
                    String day_notice = dayBean.getDay_notice();
                    if (ObjectUtils.isNotEmpty(day_notice)) {
                        todayNotice.setText("今日提醒：" + day_notice);
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StarEvent event) {
        getStar();
    }

    @OnClick({R.id.clear_data_settings, R.id.menu_feedback, R.id.menu_list, R.id.menu_private, R.id.menu_third,
            R.id.menu_user_agreement, R.id.shadow_menu, R.id.tv_star, R.id.menu_about_me, R.id.menu_withdraw_privacy,
            R.id.tv_font_size
    })
    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.clear_data_settings:
                // Show clear private data dialog
                if (getFragmentManager() != null) {
                    new ClearDataFragment().show(getFragmentManager(), null);
                }
                break;
            case R.id.menu_third:
            case R.id.menu_user_agreement:
            case R.id.menu_list:
            case R.id.menu_private: {
                // The four document links share one open call; the inner default branch cannot
                // run, because the outer cases admit only these four ids.
                String url_str = "";
                String title_str = "";
                switch (v.getId()) {
                    case R.id.menu_private:
                        url_str = AppConfig.url_private;
                        title_str = "隐私政策";
                        break;
                    case R.id.menu_third:
                        url_str = AppConfig.url_third;
                        title_str = "隐私-三方共享";
                        break;
                    case R.id.menu_list:
                        url_str = AppConfig.url_list;
                        title_str = "隐私-收集清单";
                        break;
                    case R.id.menu_user_agreement:
                        url_str = AppConfig.url_agreement;
                        title_str = "用户协议";
                        break;
                    default:
                        break;
                }
                Fhad_WebPageActivity.openActivity(getActivity(),
                        url_str,
                        title_str
                );
            }
            break;
            case R.id.shadow_menu:
            case R.id.tv_star: {
                MyUtils.startActivity(mContext, StarActivity.class);
                break;
            }
            case R.id.tv_font_size: {
                showTextDialog();
                break;
            }
            case R.id.menu_about_me: {
                Intent aboutUs = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(aboutUs);
                break;
            }
            case R.id.menu_feedback: {
                Intent intent = new Intent(getActivity(), AdviceActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.menu_withdraw_privacy: {
                // Revokes the stored user-agreement authorization through the helper library.
                UserAgreementHelper.revokeUserAgreementAuthorize(getSumContext());
                break;
            }
            default:
                break;
        }
    }

    private void showTextDialog() {
        AlertDialog.Builder builder = CustomAlertDialog.create(getContext());
        builder.setTitle(title);
        builder.setSingleChoiceItems(selarr, choiceIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (dataFunc != null) {
                    try {
                        // which is the zero-based row picked, so choosing the third size writes 2;
                        // resetData then reads it back so the next dialog preselects it.
                        reflectUtil.reflectInvokeMethod("set" + dataFunc + ",I", which);
                        resetData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.setting_cancel, null);
        builder.show();
    }

    public void resetData() {
        if (dataFunc != null) {
            try {
                // The reflected getter's result is cast to int; if the call throws, the earlier
                // choiceIndex is kept.
                choiceIndex = (int) reflectUtil.reflectInvokeMethod("get" + dataFunc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    public void goToShare() {
        // A successful response replaces MyApplication.configShareVo; the dialog is opened from
        // onComplete, so after an unsuccessful but completed response it uses whatever share
        // config was stored before.
        MethodsRequest.getShare(new BaseObserver<BaseEntity<ConfigShareVo>>(getContext()) {
            @Override
            public void onNext(BaseEntity<ConfigShareVo> result) {
                if (MyUtils.isResponseSuccess(result)) {
                    MyApplication.configShareVo = result.getData();
                }
            }

            public void onComplete() {
                super.onComplete();
                shareHelper.showShareDialog(false, true, true);
            }
        });
    }

    /*
    recycleview 点击事件
     */
    @Override
    public void onItemClick(AddCellsItemInfo info) {
        handleMenuClick(info);
    }

    private void handleMenuClick(AddCellsItemInfo info) {
        String linkStr = info.getLink();
        String menuNameStr = info.getMenuName();
        // An item needs both a link and a menu name; if either is empty, the click is ignored.
        if (ObjectUtils.isEmpty(linkStr)) {
            return;
        }
        if (ObjectUtils.isEmpty(menuNameStr)) {
            return;
        }
        startActivity( WebActivity.getCallingIntent(getActivity(), linkStr, menuNameStr));
    }


    public void setIsAudit(boolean isAudit) {
        // The null check skips the change if the views are not bound when a network callback
        // arrives.
        if (mineMenu != null) {
            if (isAudit) {//全部不显示
                mineMenu.setVisibility(View.GONE);
            } else {//全部显示
                mineMenu.setVisibility(View.VISIBLE);
            }
        }
    }

}
