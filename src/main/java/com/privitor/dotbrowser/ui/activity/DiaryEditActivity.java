/*
 * Edits one diary entry in a rich-text editor, either loading an existing DiaryBean from the
 * launching intent's extras or starting a new one, and saves it when the user leaves or the app
 * goes to the background. initializeView reads the extras, resolves the date and applies a stored
 * background. initData relies on that curTime and diaryBean: it builds DiaryEditManager around the
 * editor, sets up the font/background pager and watches the soft keyboard. For a new entry without
 * a place it asks for the current location, which chains into a QWeather city lookup and a
 * current-weather request. Saving runs saveDiaryData → doSave → saveDiary, then save() or
 * update(id), then posts a DataOperatMessage on EventBus.
 */
package com.privitor.dotbrowser.ui.activity;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feichongtech.permissions.manager.PermissionsManager;

import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.common.nicedialog.OnDialogClickListener;
import com.privitor.dotbrowser.MyApplication;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.adapter.TabPagerAdapter;
import com.privitor.dotbrowser.bean.DiaryBean;
import com.privitor.dotbrowser.custom.MultiRadioGroup;
import com.privitor.dotbrowser.dialog.CommonTTypeDialog;
import com.privitor.dotbrowser.dialog.VipHintDialog;
import com.privitor.dotbrowser.helper.DiaryEditManager;
import com.privitor.dotbrowser.helper.GlideSimpleLoader;
import com.privitor.dotbrowser.helper.ShareHelper;
import com.privitor.dotbrowser.listener.IItemOnClickedListener;
import com.privitor.dotbrowser.message.DataOperatMessage;
import com.privitor.dotbrowser.net.WeatherApiServiceHelper;
import com.privitor.dotbrowser.ui.fragment.EditorBackgroundFragment;
import com.privitor.dotbrowser.ui.fragment.FontEditFragment;
import com.privitor.dotbrowser.utils.BitmapUtils;
import com.privitor.dotbrowser.utils.DateUtils;
import com.privitor.dotbrowser.utils.FileUtils;
import com.privitor.dotbrowser.utils.GraphicUtils;
import com.privitor.dotbrowser.utils.KeyboardUtils;
import com.privitor.dotbrowser.utils.MyUtils;
import com.privitor.dotbrowser.utils.StringUtils;
import com.fh.amap.api.bean.CoordinateModel;
import com.fh.amap.map.utils.FhAmapLocationManager;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.qweather.sdk.bean.base.Code;
import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Range;
import com.qweather.sdk.bean.geo.GeoBean;
import com.qweather.sdk.bean.weather.WeatherNowBean;
import com.qweather.sdk.view.QWeather;
import com.rx.img.RxImagePicker;
import com.brinoria.xrichtext.Font;
import com.brinoria.xrichtext.RichTextEditor;
import com.thl.framework.statusbar.StatusBarTransluteUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the soft-keyboard callback so that keyboard visibility and height control whether the
 * tool pager is shown and how tall it is.
 */
public class DiaryEditActivity extends MyBaseAppActivity implements KeyboardUtils.OnSoftKeyboardChangeListener {

    @BindView(R.id.et_new_content)
    RichTextEditor editor; // 自定义的富文本编辑器
    /**
     * Cap on images a non-VIP user may insert. selectImageAndInsert compares
     * diaryEditManager.imageInsertedNum with it and gives the picker only the remainder, so 4
     * inserted allows 6 more.
     */
    int IMAGE_MAX_NUM = 10;
    /**
     * Pager page (0 font, 1 background) requested by the previous toolbar tap; showOrHideViewPager
     * compares against it to hide the pager on a repeated tap.
     */
    int lastClickItem;
    @BindView(R.id.view_pager_edit)
    ViewPager mViewPager;
    @BindView(R.id.iv_letter)
    ImageView background;
    ArrayList<Fragment> fragments = new ArrayList<>();
    private TabPagerAdapter mPagerAdapter;

    @BindView(R.id.tv_cur_time)
    TextView curTimeTv;
    @BindView(R.id.pub_title_title)
    EditText title;
    @BindView(R.id.ll_edit_location)
    LinearLayout locationLayout;
    @BindView(R.id.img_weather)
    ImageView weather;
    @BindView(R.id.tv_edit_location)
    TextView locationTv;
    @BindView(R.id.ll_edit_weather)
    LinearLayout weatherLayout;
    @BindView(R.id.tv_edit_weather)
    TextView weatherTv;
    @BindView(R.id.img_alignment)
    ImageView imgAlignment;
    @BindView(R.id.mrg_top_tab)
    MultiRadioGroup topTab;
    private ImageWatcherHelper iwHelper;

    /**
     * Place text stored with the diary. It comes from the saved bean or the first successful
     * location fix, and onLocationChanged writes it only while it is empty.
     */
    protected String locationStr;
    /**
     * Weather text built as condition text plus temperature plus ℃, e.g. text "Sunny" with temp
     * "25" gives "Sunny25℃"; copied into the bean by doSave.
     */
    String weatherStr;
    /**
     * Date string for the entry: the "diary_date" extra if present, otherwise now. An existing
     * bean's create date overrides both.
     */
    String curTime;
    DiaryBean diaryBean;
    DiaryEditManager diaryEditManager;
    /**
     * Stays true until a bean with a positive id is loaded or a first save() succeeds; saveDiary
     * uses it to choose between save() and update(id).
     */
    boolean isNewCreate = true;
    boolean isFromCalendar;
    /**
     * List row of the edited entry as passed by the caller, -1 when absent; sent in the
     * UPDATE/SEARCH message so the caller can refresh that row.
     */
    int editItemPosition = -1;
    /**
     * Mipmap resource name of the chosen background; empty means no background. It is written into
     * the bean on save and checked for VIP backgrounds.
     */
    String mResName = "";
    String titleStr;
    String searchKey = null;
    /**
     * Snapshot of content and cover name taken at load and after each update; saveDiary compares
     * against these to skip writes when nothing changed.
     */
    private String oldContent;
    private String oldCoverName;
    /**
     * Recorded alignment: 0 left, 1 centre, 2 right, cycled by the alignment button.
     */
    private int alignment = 0;
    ShareHelper shareHelper = null;

    @Override
    public void initializeView() {
        super.initializeView();

        shareHelper = new ShareHelper(this);
        StatusBarTransluteUtils.newInstance(this).setStatusBarTransparent().setTextBlack(true);
        // Must run first because it may set diaryBean and curTime, which the lines below read.
        initialDiaryBean();
        // A non-empty curTime can only come from the "diary_date" extra, so it marks a calendar
        // launch; that later makes saveDiary post SEARCH instead of UPDATE.
        if (TextUtils.isEmpty(curTime)) {
            curTime = DateUtils.getCurStrWithSeparation();
        } else {
            isFromCalendar = true;
        }
        // Both rows stay hidden until a saved value or a live lookup fills them.
        locationLayout.setVisibility(View.GONE);
        weatherLayout.setVisibility(View.GONE);
        if (diaryBean != null) {
            curTime = diaryBean.getCreateDate();
        }
        // Shows year-month-day followed by the short weekday name in the device locale.
        curTimeTv.setText(new SimpleDateFormat("yyyy-MM-dd EE").format(DateUtils.getDate(curTime)));
    }

    @Override
    public void initData() {
        // Runs before the location check below so an entry with a saved place does not trigger a
        // new lookup.
        initialWeatherAndLocationAndMood();

        // The manager is given the curTime resolved in initializeView and is used for every
        // content read and write afterwards.
        diaryEditManager = new DiaryEditManager(this, editor, curTime);
        initialPageViews();

        // The listener is kept so onDestroy can remove the same instance.
        mOnGlobalLayoutListener = KeyboardUtils.observeSoftKeyboard(this, this);
        showKeyBoard();
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader());

        // Passes the search term to the editor so matches are marked in the loaded text.
        if (!TextUtils.isEmpty(searchKey)) {
            editor.setKeywords(searchKey); // 设置搜索关键字
        }

        // 定位
        if (TextUtils.isEmpty(locationStr) && diaryBean == null) {
            // Requested only for a brand-new entry with no place yet. Only a fix with error code 0
            // reaches onLocationChanged.
            FhAmapLocationManager.getInstance(this).queryCurrentLocation(new FhAmapLocationManager.OnResultCallBack() {
                @Override
                public void onSucceed(AMapLocation location) {
                    if (null != location && location.getErrorCode() == 0) {
                        onLocationChanged(location);
                    }
                }

                // Coordinate-only results are ignored; this screen needs the address fields of
                // AMapLocation.
                @Override
                public void onSucceed(CoordinateModel mapCoordinate) {
                }

                @Override
                public void onFailed(int errorCode, String errorInfo) {
                    // Error code 12 gets a fixed prompt to turn on location services in settings;
                    // any other failure shows the provider's own message.
                    if (errorCode == 12) {
                        Toast.makeText(DiaryEditActivity.this, "请在设置中打开定位服务开关", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DiaryEditActivity.this, errorInfo, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        // 加载数据
        dealWithContent();

    }

    /**
     * Copies weather, place and title from a loaded bean into fields and views, showing each row
     * only when its value is non-empty; with no bean nothing changes.
     */
    private void initialWeatherAndLocationAndMood() {
        if (diaryBean != null) {
            // weather/location/title
            if (!TextUtils.isEmpty(diaryBean.getWeather())) {
                weatherStr = diaryBean.getWeather();
                weatherLayout.setVisibility(View.VISIBLE);
                weatherTv.setText(weatherStr);
            }
            if (!TextUtils.isEmpty(diaryBean.getPosition())) {
                locationStr = diaryBean.getPosition();
                locationLayout.setVisibility(View.VISIBLE);
                locationTv.setText(locationStr);
            }
            if (!TextUtils.isEmpty(diaryBean.getCoverName())) {
                title.setText(diaryBean.getCoverName());
            }
        }
    }

    /**
     * Reads the extras "diary_object", "diary_item_position", "diary_search_key", "diary_date" and
     * "diary_title". Only a bean with a positive id counts as existing: it clears isNewCreate,
     * snapshots content and cover name and applies the stored background. A bean with id 0 or less
     * is still saved as new.
     */
    private void initialDiaryBean() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            diaryBean = (DiaryBean) bundle.getSerializable("diary_object");
            editItemPosition = bundle.getInt("diary_item_position", -1);
            searchKey = bundle.getString("diary_search_key");
            curTime = bundle.getString("diary_date");
            titleStr = bundle.getString("diary_title");
        }

        if (diaryBean != null && diaryBean.getId() > 0) {
            isNewCreate = false;
            oldContent = diaryBean.getContent();
            oldCoverName = diaryBean.getCoverName();
            if (!TextUtils.isEmpty(diaryBean.getBackground())) {
                mResName = diaryBean.getBackground();
                showBackground(diaryBean.getBackground());
            }
        }
    }

    @Override
    public int thisLayoutResourceId() {
        return R.layout.activity_diary_edit;
    }

    @Override
    public void onResume() {

        super.onResume();
    }


    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    /**
     * Releases the editor manager, the keyboard observer and the shared location manager before
     * the base class tears down.
     */
    @Override
    public void onDestroy() {
        diaryEditManager.onDestory();
        KeyboardUtils.removeSoftKeyboardObserver(this, mOnGlobalLayoutListener);
        FhAmapLocationManager.getInstance(this).destory();
        super.onDestroy();
    }

    /**
     * Page 0 is the font editor, started with colour 0x757575, size 16, normal style and start
     * gravity; page 1 is the background picker. The adapter also listens for page changes and
     * reports the page index to pageChangedListener.
     */
    public void initialPageViews() {
        FontEditFragment fontEditFragment = FontEditFragment.newInstance(0x757575, 16, Typeface.NORMAL, 0, Gravity.START);
        fontEditFragment.setItemOnClickedListener(fontItemOnClickedListener);

        fragments.add(fontEditFragment);
        fragments.add(new EditorBackgroundFragment(bgItemOnClickedListener));
        mPagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), fragments, pageChangedListener);
        // Starts with a default Font; the font button later replaces it with the format at the
        // cursor.
        mPagerAdapter.setCurFont(new Font());
        mPagerAdapter.setFontItemOnClickedListener(fontItemOnClickedListener);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(mPagerAdapter);
    }

    /**
     * Maps the pager page index to the matching selection method; other indexes are ignored.
     */
    IItemOnClickedListener pageChangedListener = new IItemOnClickedListener() {
        @Override
        public void onClick(int index, Object data) {
            if (index == 0) fontViewSelected();
            if (index == 1) backgroundViewSelected();
        }
    };

    /**
     * The index selects the attribute and fixes the type of data: Integer for size (0) and colour
     * (1), Boolean for bold, underline, center line and italic (2–5). A mismatched type throws
     * ClassCastException, and other indexes do nothing.
     */
    IItemOnClickedListener fontItemOnClickedListener = new IItemOnClickedListener() { //菜单选项栏的字体菜单点击事件
        public void onClick(int index, Object data) {
            if (index == 0) {
                editor.setFocusEditFontSize((Integer) data);
            } else if (index == 1) {
                editor.setFocusEditFontColor((Integer) data);
            } else if (index == 2) {
                editor.setFocusEditBold((Boolean) data);
            } else if (index == 3) {
                editor.setFocusUnderLine((Boolean) data);
            } else if (index == 4) {
                editor.setFocusCenterLine((Boolean) data);
            } else if (index == 5) {
                editor.setFocusItalic((Boolean) data);
            }
        }
    };

    /**
     * Index 0 clears the background and sets mResName to "". Any other index passes a mipmap
     * resource name.
     */
    IItemOnClickedListener bgItemOnClickedListener = new IItemOnClickedListener() { //菜单选项栏的背景菜单点击事件
        public void onClick(int index, Object data) {
            if (index == 0) {
                mResName = "";
                background.setImageBitmap(null);
            } else {
                mResName = (String) data;
                showBackground(mResName);
            }
        }
    };

    /**
     * Looks the name up as a mipmap in this package at runtime, so the name must match a mipmap
     * resource.
     */
    private void showBackground(String mResName) {
        int resId = getResources().getIdentifier(mResName, "mipmap", getPackageName());
        background.setImageResource(resId);
    }

    /**
     * Dispatches every toolbar and title-bar button. Most cases first mark their button in topTab
     * so the bar shows the active tool.
     */
    @OnClick({R.id.cb_alignment, R.id.cb_keyboard, R.id.cb_font, R.id.cb_letter_pager, R.id.cb_icon, R.id.cb_change, R.id.pub_title_menu_text, R.id.pub_title_back, R.id.pub_sub_title_menu_text})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.cb_alignment:
                showKeyBoard();
                // Cycles the editor gravity from left-top to centre to right and back to left,
                // updating the icon and the alignment value each time. Any gravity other than
                // exactly LEFT|TOP or CENTER goes to left.
                if (editor.getGravity() == (Gravity.LEFT | Gravity.TOP)) {
                    alignment = 1;
                    editor.setGravity(Gravity.CENTER);
                    imgAlignment.setImageResource(R.mipmap.icon_jizhdqq);
                    break;
                }
                if (editor.getGravity() == Gravity.CENTER) {
                    alignment = 2;
                    editor.setGravity(Gravity.RIGHT);
                    imgAlignment.setImageResource(R.mipmap.icon_xyydqq);
                    break;
                }
                alignment = 0;
                editor.setGravity(Gravity.LEFT);
                imgAlignment.setImageResource(R.mipmap.icon_xzdqq);
                break;
            case R.id.cb_keyboard:
                topTab.check(R.id.cb_keyboard);
                showOrHideKeyBord();
                break;
            case R.id.cb_change:
                topTab.check(R.id.cb_change);
                diaryEditManager.insertLineSync(this);
                break;
            case R.id.cb_font:
                topTab.check(R.id.cb_font);
                // Refreshes the pager's font from the manager's current font so the font page
                // shows the format at the cursor.
                mPagerAdapter.setCurFont(diaryEditManager.getCurFont());
                fontViewSelected();
                // showOrHideViewPager hides the keyboard or the pager and records the page, then
                // delayShowViewPager selects and shows the page.
                showOrHideViewPager(0);
                delayShowViewPager(0);
                break;
            case R.id.cb_letter_pager:
                topTab.check(R.id.cb_letter_pager);
                backgroundViewSelected();
                showOrHideViewPager(1);
                delayShowViewPager(1);
                break;
            case R.id.cb_icon:
                topTab.check(R.id.cb_icon);
                // Asks for storage permission with an explanation text; the picker opens only when
                // granted, and the lambda returns null to satisfy the callback's return type.
                PermissionsManager.INSTANCE.init()
                        .setPermissionsSdList(true).setPermissionsData("存储权限：用于本机访问和存储照片、视频和文件。", new ArrayList<>())
                        .request(this, granted -> {
                            if (granted) {
                                selectImageAndInsert();
                            }
                            return null;
                        });
                break;

            // Sharing rebuilds the bean from the editor first. With an image it shares the first
            // image path through the share dialog; otherwise it needs non-empty bean title text,
            // showing a toast and stopping if there is none.
            case R.id.pub_sub_title_menu_text: // 分享
                if (diaryBean == null) {
                    diaryBean = new DiaryBean();
                }
                diaryBean = diaryEditManager.getDiaryBeanFromData(diaryBean, mResName);
                if (diaryBean.getFirstImagePath() != null && !TextUtils.isEmpty(diaryBean.getFirstImagePath())) {
                    shareHelper.setMediaInfo(1, diaryBean.getFirstImagePath());
                    shareHelper.showShareDialog(false, true, false);
                } else {
                    if (TextUtils.isEmpty(diaryBean.getTitle())) {
                        ToastUtils.showShort("请输入分享日记");
                        return;
                    }
                    shareHelper.shareImageToPYQ(diaryBean.getTitle());
                }
                break;
            // The menu button and the back arrow both save with isBackground false, which may show
            // the VIP dialog, finish, or stop on a missing title.
            case R.id.pub_title_menu_text:
            case R.id.pub_title_back:
                saveDiaryData(false);
                break;
            default:
                break;
        }
    }

    /**
     * VIP users may pick up to 30 images at once. Non-VIP users at IMAGE_MAX_NUM see the upgrade
     * dialog and nothing opens. Below the limit they may pick only the rest, e.g. 10 − 7 = 3.
     * Picked URIs go to the manager for insertion.
     */
    private void selectImageAndInsert() {
        int max = 30;
        if (!MyUtils.isVip()) {
            if (diaryEditManager.imageInsertedNum >= IMAGE_MAX_NUM) {
                CommonTTypeDialog.newInstance("非会员只能插入三张图，\n升级会员无限制！")
                        .setOutCancel(true).setCancel("下次", null)
                        .setConfirm("马上升级", new OnDialogClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyUtils.startActivity(DiaryEditActivity.this, VipUpdateActivity.class);
                            }
                        }).show(getSupportFragmentManager());
                return;
            }
            max = IMAGE_MAX_NUM - diaryEditManager.imageInsertedNum;
        }
        // Hides the tool pager before the picker opens.
        photoViewSelected();
        RxImagePicker.with().single(false).minAndMax(1, max).showCamera(true).start(this).subscribe(uriList -> diaryEditManager.insertImagesSync(uriList));
    }

    /**
     * Hides the pager, then toggles the keyboard using isKeyboardVisible, which
     * onSoftKeyBoardChange keeps up to date.
     */
    private void showOrHideKeyBord() {
        if (mViewPager.getVisibility() == View.VISIBLE) {
            mViewPager.setVisibility(View.GONE);
        }
        keyBoardViewSelected();
        if (isKeyboardVisible) {
            LogUtils.d("thl ddd hideKeyBoard");
            editor.hideKeyBoard();
        } else {
            showKeyBoard();
        }
    }

    /**
     * Existing entries clear the editor and reload stored content through the manager, which is
     * also given the alignment icon. The delete and click listeners are set for new and existing
     * entries alike.
     */
    private void dealWithContent() {
        if (!isNewCreate) {
            editor.clearAllLayout();
            diaryEditManager.loadDataSync(diaryBean.getContent(), imgAlignment);
        }
        // 删除图片
        editor.setOnRtImageDeleteListener(new RichTextEditor.OnRtImageDeleteListener() {
            @Override
            public void onRtImageDelete(String imagePath) {
                // Lowering the counter gives a non-VIP user the slot back; the removed image file
                // is also deleted from storage.
                diaryEditManager.imageInsertedNum--;
                if (!TextUtils.isEmpty(imagePath))
                    FileUtils.deleteFile(imagePath);
            }
        });

        // 图片被点击
        editor.setOnRtImageClickListener(new RichTextEditor.OnRtImageClickListener() {
            @Override
            public void onRtImageClick(View view, String imagePath) {
                // Builds the image list from the editor's HTML, turns each path into a Uri and
                // opens the viewer at the tapped image's index. A path not in the list gives
                // indexOf −1. Any exception is printed and the tap is ignored.
                try {
                    // 获取图片的上下文
                    String contentImg = diaryEditManager.getEditData();
                    LogUtils.d("thl img content:" + contentImg);
                    if (!TextUtils.isEmpty(contentImg)) {
                        List<String> imageList = StringUtils.getTextFromHtml(contentImg, true);
                        if (!TextUtils.isEmpty(imagePath)) {
                            int initPosition = imageList.indexOf(imagePath);
                            List<Uri> uris = new ArrayList<>();
                            for (int i = 0; i < imageList.size(); i++) {
                                Uri uri = BitmapUtils.getUriFromPath(imageList.get(i));
                                uris.add(uri);
                            }
                            LogUtils.d("thl img show img");
                            editor.hideKeyBoard();
                            iwHelper.show(uris, initPosition);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Autosaves silently when the app goes to the background or the screen locks. isBackground
     * true means no dialog, no finish and no EventBus message.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (MyUtils.isAppOnBackground(getApplicationContext()) || MyUtils.isLockScreeen(getApplicationContext())) {
                LogUtils.d("thl ddd isAppBackground");
                saveDiaryData(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set on back press so the VIP dialog's "later" button knows to close the screen after saving.
     */
    boolean isBackClicked;

    @Override
    public void onBackPressed() {
        // An open image viewer consumes back first. Otherwise the diary is saved, and the activity
        // pops here only when the background is not VIP and the title is non-empty; in the other
        // cases the dialog, finish() or a title toast decides.
        boolean isVipBackground = diaryEditManager.isVipBackground(mResName);
        if (!iwHelper.handleBackPressed()) {
            isBackClicked = true;
            saveDiaryData(false); // 保存日记
            if (!isVipBackground && !TextUtils.isEmpty(title.getText().toString()))
                super.onBackPressed(); // 不要少了这一句
        }
    }

    /**
     * Reset at the start of each doSave and set when stored weather or place differs from the
     * current values.
     */
    boolean isOtherChanged = false;

    /**
     * A VIP background in the foreground shows a dialog. "Later" reverts to the saved background
     * (or none), saves, and finishes if back was pressed; "upgrade" opens the VIP screen without
     * saving. In the background with a VIP background nothing is saved.
     */
    private void saveDiaryData(boolean isBackground) {
        boolean isVipBackground = diaryEditManager.isVipBackground(mResName);
        if (isVipBackground) {
            if (!isBackground)
                VipHintDialog.newInstance("注册会员", "你使用的信封是vip信封，开启\n会员享受更多特权。")
                        .setOutCancel(true).setAnimStyle(R.style.view_slide_anim)
                        .setCancel("稍后开通", new OnDialogClickListener() {
                            @Override
                            public void onClick(View v) {
                                resumeBackground();
                                doSave(false);
                                if (isBackClicked) DiaryEditActivity.this.finish();
                            }
                        })
                        .setConfirm("开通会员", new OnDialogClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyUtils.startActivity(DiaryEditActivity.this, VipUpdateActivity.class);
                            }
                        })
                        .show(getSupportFragmentManager());
        } else {
            doSave(isBackground);
        }
    }

    /**
     * Restores the background saved in the bean, or none, so the VIP-only choice is dropped before
     * saving.
     */
    private void resumeBackground() {
        if (diaryBean != null && diaryBean.getBackground() != null) {
            mResName = diaryBean.getBackground();
        } else mResName = "";
    }

    /**
     * Creates a bean if needed. A null stored weather or place counts as changed, so an entry
     * whose stored weather is null is always rewritten. Place and weather are written before the
     * manager fills in content, title and background.
     */
    private void doSave(boolean isBackground) {
        isOtherChanged = false;
        if (diaryBean == null) {
            diaryBean = new DiaryBean();
        }
        if (diaryBean.getWeather() == null || !diaryBean.getWeather().equals(weatherStr) || diaryBean.getPosition() == null || !diaryBean.getPosition().equals(locationStr))
            isOtherChanged = true;
        diaryBean.setPosition(locationStr);
        diaryBean.setWeather(weatherStr);
        diaryBean = diaryEditManager.getDiaryBeanFromData(diaryBean, mResName);
        // Set again after the manager rebuilds the bean so the saved place is always the current
        // locationStr.
        diaryBean.setPosition(locationStr);
        // In the foreground, an entry with no text and no image closes without saving; in the
        // background it goes on to saveDiary.
        if (diaryBean.getTitle().length() == 0 && TextUtils.isEmpty(diaryBean.getFirstImagePath()) && !isBackground) {
            finish();
            return;
        }
        saveDiary(isBackground, isOtherChanged);
    }

    /**
     * Logs the "baocun" analytics event, then requires a non-empty title field: without it a toast
     * is shown and nothing is saved or closed. New entries insert once and clear isNewCreate so
     * later saves update. Existing entries update only when something changed and then refresh the
     * snapshots.
     */
    private void saveDiary(boolean isBackground, boolean isOtherChanged) {
        MobclickAgent.onEvent(this, "baocun");
        if (!TextUtils.isEmpty(title.getText().toString())) {
            diaryBean.setCoverName(title.getText().toString());
        } else {
            ToastUtils.showShort("请输入日志标题");
            return;
        }
        try {
            if (isNewCreate) {
                // For a new entry with no text and no image, the foreground closes and the
                // background does nothing.
                if (diaryBean.getTitle().length() == 0 && TextUtils.isEmpty(diaryBean.getFirstImagePath())) {
                    if (!isBackground)
                        finish();
                } else {
                    if (diaryBean.save()) {
                        isNewCreate = false;
                    }

                    if (!isBackground) {
                        DataOperatMessage dataOperatMessage = new DataOperatMessage(DataOperatMessage.ADD, 0, diaryBean);
                        EventBus.getDefault().post(dataOperatMessage);
                        DiaryEditActivity.this.finish();
                    }
                }
            } else {
                // A write happens when the manager reports other changes, weather or place
                // changed, or content or cover name differs from the snapshot.
                if (diaryEditManager.isOtherChanged() || isOtherChanged || !diaryBean.getContent().equals(oldContent) || !diaryBean.getCoverName().equals(oldCoverName)) {
                    if (diaryBean.getId() > 0) {
                        LogUtils.d("thl ddd [saveDiaryData] edit save 11111:");
                        long row = diaryBean.update(diaryBean.getId());
                        if (row > 0) {
                            LogUtils.d("thl ddd [saveDiaryData] edit save success 2222:");
                        }
                        oldContent = diaryBean.getContent();
                        oldCoverName = diaryBean.getCoverName();
                    }
                } else {
                    // Unchanged in the background: nothing to do. Unchanged in the foreground:
                    // finish, then still post the refresh message below.
                    if (isBackground) return;
                    finish();
                }
                if (!isBackground) {
                    // 修改之后返回刷新
                    DataOperatMessage dataOperatMessage;
                    // With a known row and no search key or calendar launch, the message is
                    // UPDATE; with a known row otherwise it is SEARCH; with no row it is ADD at
                    // position 0.
                    if (editItemPosition >= 0) {
                        LogUtils.d("thl ddd [saveDiaryData] edit 3333 editItemPosition:" + editItemPosition);
                        if (TextUtils.isEmpty(searchKey) && !isFromCalendar)
                            dataOperatMessage = new DataOperatMessage(DataOperatMessage.UPDATE, editItemPosition, diaryBean);
                        else
                            dataOperatMessage = new DataOperatMessage(DataOperatMessage.SEARCH, editItemPosition, diaryBean);
                    } else {
                        LogUtils.d("thl ddd [saveDiaryData] edit 444444 editItemPosition:");
                        dataOperatMessage = new DataOperatMessage(DataOperatMessage.ADD, 0, diaryBean);
                    }
                    EventBus.getDefault().post(dataOperatMessage);
                    finish();
                }
            }
        } catch (Exception e) {
            // A failing save or update is printed and swallowed, so the screen stays open.
            e.printStackTrace();
        }
    }

    /**
     * If the keyboard is up, waits 200 ms so it can close before the page is selected and the
     * pager shown; otherwise shows it at once.
     */
    private void delayShowViewPager(final int item) {
        if (isKeyboardVisible) {
            mViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(item);
                    mViewPager.setVisibility(View.VISIBLE);
                }
            }, 200);
        } else {
            mViewPager.setCurrentItem(item);
            mViewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With the pager hidden, closes an open keyboard to make room. With it visible, hides it when
     * the same page is requested again. Then records the page.
     */
    private void showOrHideViewPager(int currentItem) {
        if (mViewPager.getVisibility() == View.GONE) {
            if (isKeyboardVisible) {
                editor.hideKeyBoard();
            }
        } else {
            if (currentItem == lastClickItem)
                mViewPager.setVisibility(View.GONE); // 再次点击同一项时隐藏
        }

        lastClickItem = currentItem;
    }

    private void showKeyBoard() {
        if (editor == null) return;
        editor.showKeyBoard();
    }

    /**
     * Written only by onSoftKeyBoardChange; read to decide between hiding the keyboard and
     * delaying the pager.
     */
    boolean isKeyboardVisible;
    /**
     * Zero until the first visible-keyboard callback, so the pager height is set from the first
     * measured keyboard only.
     */
    int keyboardHeight;

    /**
     * Hides the pager whenever the keyboard appears so the two never show together.
     */
    @Override
    public void onSoftKeyBoardChange(int height, boolean visible) {
        isKeyboardVisible = visible;
        if (visible && keyboardHeight == 0) {
            adjustViewPagerHeight(height);
        }

        if (visible) {
            mViewPager.setVisibility(View.GONE);
            keyBoardViewSelected();
        }
    }

    private void photoViewSelected() {
        mViewPager.setVisibility(View.GONE);
    }

    private void backgroundViewSelected() {
    }

    private void fontViewSelected() {
    }

    private void getWeather() {

    }

    private void keyBoardViewSelected() {
    }

    /**
     * Pager height becomes keyboard height minus 44 dp, e.g. an 800 px keyboard on a 2.75 density
     * screen gives about 800 − 121 = 679 px.
     */
    private void adjustViewPagerHeight(int keyboardHeight) {
        if (mViewPager != null) {
            this.keyboardHeight = keyboardHeight;
            ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
            params.height = this.keyboardHeight - GraphicUtils.dp2px(44);
            LogUtils.d("thl ddd keyboardHeight：" + params.height);
            mViewPager.setLayoutParams(params);
        }
    }

    /**
     * Only when no place is set: takes the first non-empty of AOI name, POI name, street plus
     * number, district, else the full address. It stores the city in MyApplication.city, shows
     * "city place", then looks up the city id for the weather.
     */
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                if (TextUtils.isEmpty(locationStr)) {
                    if (!TextUtils.isEmpty(aMapLocation.getAoiName())) {
                        locationStr = aMapLocation.getAoiName();
                    } else if (!TextUtils.isEmpty(aMapLocation.getPoiName())) {
                        locationStr = aMapLocation.getPoiName();
                    } else if (!TextUtils.isEmpty(aMapLocation.getStreet() + aMapLocation.getStreetNum())) {
                        locationStr = aMapLocation.getStreet() + aMapLocation.getStreetNum();
                    } else if (!TextUtils.isEmpty(aMapLocation.getDistrict())) {
                        locationStr = aMapLocation.getDistrict();
                    } else {
                        locationStr = aMapLocation.getAddress();
                    }
                    MyApplication.city = aMapLocation.getCity();

                    locationLayout.setVisibility(View.VISIBLE);
                    // If the label view is gone, stops before the weather lookup.
                    if (locationTv == null) return;
                    locationTv.setText(aMapLocation.getCity() + " " + locationStr);
                    if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
                        getNowCityId(aMapLocation.getLongitude(), aMapLocation.getLatitude());
                    }
                    LogUtils.d("thl ddd", "onLocationChanged locationStr:" + locationStr);
                    LogUtils.d("thl ddd", "aMapLocation:" + aMapLocation);
                }
            }
        }
    }

    /**
     * Sends "longitude,latitude", e.g. "116.4,39.9", to the QWeather geo lookup with world range,
     * at most 3 results and Simplified Chinese. Only the first result's id is used for the weather
     * request.
     */
    private void getNowCityId(double longitude, double latitude) {
        Lang lang = Lang.ZH_HANS;
        Range range = Range.WORLD;
        QWeather.getGeoCityLookup(this, longitude + "," + latitude, range, 3, lang, new QWeather.OnResultGeoListener() {
            @Override
            public void onError(Throwable e) {
                // The lookup failure is only logged, and not at all once the activity is
                // finishing.
                if (isFinishing() || isDestroyed()) return;
                LogUtils.eTag("@@@", "定位失败，当前城市:");

            }

            @Override
            public void onSuccess(GeoBean geoBean) {
                if (geoBean.getLocationBean() == null || geoBean.getLocationBean().size() == 0)
                    return;
                GeoBean.LocationBean mLocationBean = geoBean.getLocationBean().get(0);
                String cityId = mLocationBean.getId();
                String city = mLocationBean.getAdm2();
                String district = mLocationBean.getName();

                getWeatherNow(cityId);
            }
        });
    }

    /**
     * On a response with code OK it shows the weather row and stores condition text plus
     * temperature. A non-OK code shows the invalid-response toast. A null body and request errors
     * leave the weather unchanged.
     */
    private void getWeatherNow(String cityId) {
        WeatherApiServiceHelper.getInstance().getWeatherNow(this, cityId, new QWeather.OnResultWeatherNowListener() {
            @Override
            public void onSuccess(WeatherNowBean weatherBean) {
                if (weatherBean != null && weatherBean.getNow() != null) {
                    if (Code.OK.getCode().equalsIgnoreCase(weatherBean.getCode())) {
                        WeatherNowBean.NowBaseBean now = weatherBean.getNow();
                        weatherLayout.setVisibility(View.VISIBLE);
                        weatherStr = now.getText() + now.getTemp() + "℃";
                        weatherTv.setText(weatherStr);
                    } else {
                        MyUtils.showToast(DiaryEditActivity.this, getString(R.string.net_response_invalid));
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }


}
