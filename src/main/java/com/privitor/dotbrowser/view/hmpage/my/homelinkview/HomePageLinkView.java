/*
 * Builds the home page link area: for each non-empty group in a LinkData it inflates a group view,
 * collects its grid and title bar, and stacks them in a vertical wrapper. Day or night colors are
 * applied after each rebuild, and again whenever a skin-change event arrives over EventBus. The
 * view stays registered for those events while attached. A tap on a grid cell comes back through
 * onTouch, which looks up the item's URL by group id and index and hands it to the controller to
 * load.
 */
package com.privitor.dotbrowser.view.hmpage.my.homelinkview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.night.NightManager;
import com.privitor.dotbrowser.utils.DisplayTool;
import com.privitor.dotbrowser.view.hmpage.my.HomePageController;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageLinkView extends FrameLayout implements LinkTouchListener {

    public HomePageController mController;
    private LinkData mLinkList;
    private LinearLayout mWrapper;
    /**
     * Tracks EventBus registration so that register and unregister each run once, since EventBus
     * throws on a second register of the same subscriber.
     */
    private boolean mReg = false;


    private int nightTextColor = 0xFFDCDCDC;
    private int nightGroundColor = 0xFF3C3C3C;
    private int nightTouchColor = 0xFF292929;
    private int dayTextColor = 0xFF000000;
    private int dayGroundColor = 0xFFFFFFFF;
    private int dayTouchColor = 0xFFF0F0F0;

    private int dayTitleBg = 0xFFFAFAFA;
    private int nightTitleBg = 0xFF333333;

    private int dayTitleColor = 0xFF222222;
    private int nightTitleColor = 0xFFDDDDDD;
    /**
     * Grid and title views of the current groups, kept only for recoloring and rebuilt on every
     * onLinkData.
     */
    final private ArrayList<GroupDataView> mViewList = new ArrayList<>();
    private ArrayList<FrameLayout> mTitleList = new ArrayList<>();

    public HomePageLinkView(Context context) {
        this(context, null);
    }

    public HomePageLinkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Registered from construction, so skin events reach the view before it is attached;
        // detaching unregisters it and reattaching registers it again.
        EventBus.getDefault().register(this);
        mReg = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mReg) {
            EventBus.getDefault().register(this);
            mReg = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mReg) {
            EventBus.getDefault().unregister(this);
            mReg = false;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onLinkData writes into this wrapper, so it can run only after inflation of a layout that
        // contains it.
        mWrapper = (LinearLayout) findViewById(R.id.hp_link_wrapper);
    }

    public void setHomePageController(HomePageController controller) {
        mController = controller;
    }


    /**
     * Delivered on the main thread because recoloring touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinChanged(NightManager.EvtSkinChanged evt) {
        setCustomColor();

    }


    /**
     * Clears the current groups and rebuilds one group view for every
     * non-empty group in the given data.
     */
    public void onLinkData(LinkData linkList) {
        if (linkList == null) {
            return;
        }
        mLinkList = linkList;
        mViewList.clear();
        mTitleList.clear();
        mWrapper.removeAllViews();
        // Groups with null or empty data are skipped entirely, title included.
        for (LinkGroupInfo info : mLinkList.data) {
            if (info.groupData != null && info.groupData.size() > 0) {
                LinkGroupView wrapper = (LinkGroupView) LayoutInflater.from(getContext()).inflate(R.layout.homepage_linkgroup
                        , null);
                SkinManager.getInstance().injectSkin(wrapper);
                wrapper.loadData(info, this);

                FrameLayout titleLayout = (FrameLayout) wrapper.findViewById(R.id.group_label);
                ImageView titleIconImage = (ImageView) wrapper.findViewById(R.id.group_label_icon);
                if (info.groupIconBitmap != null) {
                    titleIconImage.setImageBitmap(info.groupIconBitmap);
                }
                mTitleList.add(titleLayout);

                GroupDataView groupView = (GroupDataView) wrapper.findViewById(R.id.group_data);
                mViewList.add(groupView);

                LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // Each group gets 20dp of margin above and below.
                wrapParams.setMargins(0, DisplayTool.dipToPixel(20), 0, DisplayTool.dipToPixel(20));

                wrapper.setLayoutParams(wrapParams);

                mWrapper.addView(wrapper);
            }
        }

        // Colors are applied after the group views exist, since setCustomColor only walks the
        // lists filled above.
        setCustomColor();

    }

    public void setCustomColor() {
        for (GroupDataView view : mViewList) {
            if (NightManager.isNight()) {

                view.setCustomColor(nightTextColor, nightTouchColor, nightGroundColor);

            } else {
                view.setCustomColor(dayTextColor, dayTouchColor, dayGroundColor);

            }
        }

        for (FrameLayout frameLayout : mTitleList) {
            setTitleColor(frameLayout);
        }
    }

    /**
     * Title and description share one text color in each mode.
     */
    private void setTitleColor(FrameLayout layout) {
        TextView title = (TextView) layout.findViewById(R.id.group_label_title);
        TextView desc = (TextView) layout.findViewById(R.id.group_label_desc);

        if (NightManager.isNight()) {
            title.setTextColor(nightTitleColor);
            desc.setTextColor(nightTitleColor);
            layout.setBackgroundColor(nightTitleBg);


        } else {
            title.setTextColor(dayTitleColor);
            desc.setTextColor(dayTitleColor);
            layout.setBackgroundColor(dayTitleBg);


        }
    }


    public void loadData(LinkData defaultData) {
        onLinkData(defaultData);
    }

    /**
     * Returns the URL from the first group whose id matches, or null when no group matches or the
     * index is past that group's data. mLinkList must already have been set by onLinkData.
     */
    String getUrl(int groupId, int groupDataId) {
        for (LinkGroupInfo info : mLinkList.data) {
            if (info.groupId == groupId) {
                if (groupDataId >= info.groupData.size()) {
                    return null;
                }
                return info.groupData.get(groupDataId).itemUrl;
            }
        }
        return null;
    }

    @Override
    public void onTouch(int groupId, int groupCellId) {
        String url = getUrl(groupId, groupCellId);
        if (url == null) {
            return;
        }
        mController.loadUrl(url);
    }

    public void setEdit(boolean edit) {
    }

}
