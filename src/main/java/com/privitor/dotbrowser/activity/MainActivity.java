/*
 * Runs the main browser screen. onCreate injects dependencies, builds two presenters, binds the
 * toolbar buttons, registers a receiver for open-in-new-desk broadcasts and subscribes to
 * EventBus, then lets MainPresenter3 finish loading the UI. Most lifecycle and result callbacks go
 * on to the presenters, and onDestroy releases the registrations. The desk model arrives later
 * through setModel, so button and back handlers read mModel at the moment they run. Long-press
 * menus open at the last touch-down point recorded in dispatchTouchEvent.
 */
package com.privitor.dotbrowser.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.di.AppDi;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.activity.capture.CaptureBitmap;
import com.privitor.dotbrowser.activity.setting.BrowserSettings;
import com.privitor.dotbrowser.core.DeskStateSaver;
import com.privitor.dotbrowser.core.IDeskModel.RunType;
import com.privitor.dotbrowser.core.IntentHandler;
import com.privitor.dotbrowser.core.SunViewAdapter;
import com.privitor.dotbrowser.core.Tab;
import com.privitor.dotbrowser.evt.EvtHomePageEdit;
import com.privitor.dotbrowser.night.NightManager;
import com.privitor.dotbrowser.ui.activity.CityWeatherActivity;
import com.privitor.dotbrowser.update.ASupdateAsist;
import com.privitor.dotbrowser.utils.PageTool;
import com.privitor.dotbrowser.view.SunViewShower;
import com.privitor.dotbrowser.view.ctmenu.MenuPopupContext;
import com.privitor.dotbrowser.view.ctmenu.PopMenuWindowAdapter.PopMenuItem;
import com.privitor.dotbrowser.view.hmpage.HomeBase;
import com.privitor.dotbrowser.view.hmpage.my.HomePageController;
import com.privitor.dotbrowser.view.hmpage.my.addhomecell.HomePageAddexActivity;
import com.privitor.dotbrowser.view.popmenu.PopMenuImpl;
import com.privitor.dotbrowser.view.toolbar.BottomToolbar;
import com.privitor.dotbrowser.view.toolbar.LocationBar;
import com.privitor.dotbrowser.view.toolbar.TopToolbar;
import com.privitor.eg.dec.SunViewContextMenuInfo;
import com.privitor.eg.interfc.ISunViewFac;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** The browser main screen: desks shown in the sun-view shower, top and bottom toolbars, menus. */
public class MainActivity extends AppCompatActivity implements HomeBase {
    /**
     * Holds the most recently created instance; onDestroy clears it only if it still points to the
     * activity being destroyed, so an older instance going away after a newer one starts leaves it
     * set.
     */
    private static MainActivity sInstance;
    /** A scanner app's result: the scanned text in the SCAN_RESULT extra. */
    private static final int REQUEST_QR_SCAN = 35;
    /**
     * Items shown only when the long-press hit a link; IMAGE_ITEMS are shown only for images, and
     * a linked image matches both, so both sets show.
     */
    private static final int[] LINK_ITEMS = {R.id.open_in_new_desk_context_menu_id, R.id.open_in_new_top_desk_context_menu_id,
            R.id.curpage_copylink_context_menu_id, R.id.free_copy_context_menu_id, R.id.save_link_address_context_menu_id,
            R.id.share_link_address_context_menu_id, R.id.curpage_add_to_desktop_context_menu_id};
    private static final int[] IMAGE_ITEMS = {R.id.open_image_in_new_desk_context_menu_id, R.id.open_image_context_menu_id,
            R.id.save_image_context_menu_id, R.id.open_image_share_context_menu_id, R.id.set_wallpaper_menu_id};
    ISunViewFac sunViewFactory;
    BrowserSettings browserSettings;
    SunViewShower mSunViewShower;
    TopToolbar toolbarStub;
    BottomToolbar bottomToolbarWeb;
    public View bottomToolbar;
    public View bottomLayout;
    View topbarLayout;
    View mMenuAnchor;
    boolean uiInited;
    /**
     * A fresh object replaces this on each menu that opens, so no field carries over from an
     * earlier long-press.
     */
    SunViewContextMenuInfo viewContextMenuInfo = new SunViewContextMenuInfo();
    private View mPopMask;
    private SunViewAdapter mModel;
    private MainPresenter mainPresenter;
    private MainPresenter3 mainPresenter3;
    private PopMenuImpl mPopMenu;
    private CaptureBitmap mCaptureBitmap;
    /** Where the last touch went down, in window coordinates: the long-press menu opens there. */
    private float mTouchX, mTouchY;
    /**
     * Bound to the main looper, so work posted through getHandler runs on the UI thread; it also
     * supplies the message passed to requestFocusNodeHref.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final BroadcastReceiver mNewDeskReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("url");
            // Ignored when the extra is missing or no desk model has been set yet.
            if (url != null && mModel != null) mModel.launchUrlInNewDesk(url, RunType.FROM_LINK);
        }
    };

    public static MainActivity getInstance() {
        return sInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so any of the calls below that use getInstance already see this activity.
        sInstance = this;
        AppDi.getInstance().getAppComponent().inject(this);
        mainPresenter = new MainPresenter(this, savedInstanceState);
        mainPresenter3 = new MainPresenter3(this);
        setContentView(R.layout.activity_main);
        mSunViewShower = findViewById(R.id.sun_view_shower);
        toolbarStub = findViewById(R.id.toolbar_stub);
        topbarLayout = findViewById(R.id.topbar_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        bottomToolbarWeb = findViewById(R.id.bottom_toolbar);
        // Both fields refer to the same view; the public one exposes it as a plain View.
        bottomToolbar = bottomToolbarWeb;
        mPopMask = findViewById(R.id.pop_mask);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_forward).setOnClickListener(v -> {
            // The current desk is looked up at click time and may be null when none is open.
            Tab desk = mModel.getCurrentDesk();
            if (desk != null) desk.goForward();
        });
        findViewById(R.id.btn_home).setOnClickListener(v -> mModel.loadUrl(PageTool.getHomePageUrl()));
        findViewById(R.id.btn_menu).setOnClickListener(v -> {
            // The popup menu is created on the first tap, so mPopMenu stays null until then and
            // every other use checks it.
            if (mPopMenu == null) mPopMenu = new PopMenuImpl(this);
            mPopMenu.toggle();
        });
        findViewById(R.id.btn_desks).setOnClickListener(v -> mainPresenter.onWindows());
        HomePageController.getInstance().setHomeBase(this);
        HomePageController.getInstance().initLocation();
        mCaptureBitmap = new CaptureBitmap(this);
        IntentFilter filter = new IntentFilter(IntentHandler.ACTION_OPEN_IN_NEW_DESK);
        // From Android 13 the export flag can be passed; NOT_EXPORTED stops other apps' broadcasts
        // from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(mNewDeskReceiver, filter, RECEIVER_NOT_EXPORTED);
        else registerReceiver(mNewDeskReceiver, filter);
        EventBus.getDefault().register(this);
        // Applies the current night state once by hand, because the subscription only receives
        // changes posted later.
        onSkinChanged(new NightManager.EvtSkinChanged(NightManager.isNight()));
        // Runs last, after the views, receiver and subscriptions above exist; MainPresenter3 gets
        // the same saved state as MainPresenter.
        mainPresenter3.onMainUiLoaded(savedInstanceState);
        new ASupdateAsist(this, true).checkVersion();
    }

    public SunViewAdapter getModel() {
        return mModel;
    }

    void setModel(SunViewAdapter model) {
        mModel = model;
    }

    public MainPresenter getPresenter() {
        return mainPresenter;
    }

    public CaptureBitmap getCaptureBitmap() {
        return mCaptureBitmap;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public LocationBar getLocationBar() {
        return toolbarStub.getDelegate().getLocationBar();
    }

    public void hidePopupMenu() {
        if (mPopMenu != null) mPopMenu.hide();
    }

    public void setPopMaskView(boolean show) {
        mPopMask.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Called by HomePageController after a location fix; the home page refreshes itself. */
    public void gatherOV(Context context) {
    }

    /** HomeBase: leaves the home page for url, in the given desk or the current one. */
    @Override
    public void loadUrl(Tab desk, String referer, String url) {
        // With no desk given, the url loads in whichever desk the model holds as current.
        if (desk != null) desk.loadUrl(url);
        else mModel.loadUrl(url);
    }

    /** Long-press on a page: the link and image menu. False when nothing was hit. */
    public boolean showContextMenu(WebView web) {
        WebView.HitTestResult hit = web.getHitTestResult();
        // A null hit result counts as unknown, which matches neither case below and returns false.
        int type = hit == null ? WebView.HitTestResult.UNKNOWN_TYPE : hit.getType();
        // SRC_IMAGE_ANCHOR_TYPE, an image inside a link, sets both link and image, so both item
        // groups show.
        boolean link = type == WebView.HitTestResult.SRC_ANCHOR_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;
        boolean image = type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;
        if (!link && !image) return false;
        viewContextMenuInfo = new SunViewContextMenuInfo();
        // The anchor's url, text and image come from the page; the hit-test extra stands in where they are empty.
        Message href = mHandler.obtainMessage();
        web.requestFocusNodeHref(href);
        // url, title and src are read from the message data filled by requestFocusNodeHref; any of
        // them may be missing or empty.
        String url = href.getData().getString("url"), title = href.getData().getString("title"), src = href.getData().getString("src");
        // Each empty value from the page falls back to hit.getExtra(); a plain image hit leaves
        // linkUrl and linkText null, and a plain link leaves srcUrl null.
        viewContextMenuInfo.linkUrl = link ? (TextUtils.isEmpty(url) ? hit.getExtra() : url) : null;
        viewContextMenuInfo.linkText = link ? (TextUtils.isEmpty(title) ? hit.getExtra() : title) : null;
        viewContextMenuInfo.srcUrl = image ? (TextUtils.isEmpty(src) ? hit.getExtra() : src) : null;
        // The touch point is in window coordinates, so subtracting the parent's window position
        // turns it into an offset inside the parent: a touch at 300,800 with the parent at 0,200
        // moves the anchor to 300,600.
        int[] root = new int[2];
        ((View) mMenuAnchor.getParent()).getLocationInWindow(root);
        mMenuAnchor.setTranslationX(mTouchX - root[0]);
        mMenuAnchor.setTranslationY(mTouchY - root[1]);
        // A PopupMenu is built here only to get an inflatable Menu; MenuPopupContext draws that
        // menu at the moved anchor.
        Menu menu = new PopupMenu(this, mSunViewShower).getMenu();
        getMenuInflater().inflate(R.menu.browser_context_menu, menu);
        // Visibility is set per group, so a link-only hit hides every image item and an image-only
        // hit hides every link item.
        for (int id : LINK_ITEMS) menu.findItem(id).setVisible(link);
        for (int id : IMAGE_ITEMS) menu.findItem(id).setVisible(image);
        MenuPopupContext popup = new MenuPopupContext(this, menu);
        popup.createPopup(this, mMenuAnchor);
        popup.show();
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN updates the point, so the long-press menu opens where the finger first
        // landed, even if it drifted afterwards.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchX = ev.getX();
            mTouchY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    public void onContextItemSelected2(PopMenuItem item) {
        mainPresenter.onContextItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinChanged(NightManager.EvtSkinChanged evt) {
        findViewById(R.id.night_mask).setVisibility(evt.night ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomePageEdit(EvtHomePageEdit evt) {
        // Each edit state opens a different target; any other state does nothing.
        if (evt.getState() == EvtHomePageEdit.STATE_HOME_URL_EDIT) {
            LocationBar bar = getLocationBar();
            bar.requestFocus();
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(bar, 0);
        } else if (evt.getState() == EvtHomePageEdit.STATE_ADD) {
            startActivity(new Intent(this, HomePageAddexActivity.class));
        } else if (evt.getState() == EvtHomePageEdit.STATE_HOME_WEATHER) {
            startActivity(new Intent(this, CityWeatherActivity.class));
        } else if (evt.getState() == EvtHomePageEdit.STATE_HOME_QRSCAN) {
            try {
                // Uses an external scanner through an implicit intent; if none is installed, the
                // call throws and a toast is shown instead.
                startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), REQUEST_QR_SCAN);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.qr_no_scanner, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that
        // launched the activity.
        setIntent(intent);
        mainPresenter3.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mainPresenter3.onResume();
    }

    @Override
    protected void onPause() {
        mainPresenter3.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The desk-state key goes into the same bundle that MainPresenter receives from onCreate
        // when the activity is recreated.
        DeskStateSaver.saveEncryptionKey(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan that carries text fills the location bar and opens it as typed
        // input; every result still goes on to both presenters below.
        if (requestCode == REQUEST_QR_SCAN && resultCode == RESULT_OK && data != null && data.getStringExtra("SCAN_RESULT") != null) {
            getLocationBar().setText(data.getStringExtra("SCAN_RESULT"));
            toolbarStub.getDelegate().openTyped();
        }
        mainPresenter3.onActivityResult(requestCode, resultCode, data);
        mainPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /** Volume keys scroll the page while the toolbox's page-scroll keys are on. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A key the toolbox consumes stops here; every other key, and every key before the menu
        // exists, takes the normal path.
        if (mPopMenu != null && mPopMenu.getToolBox().onVolumeKey(event)) return true;
        return super.dispatchKeyEvent(event);
    }

    /** Back: leaves full screen or the menu, else goes back in the desk, else the exit presses. */
    @Override
    public void onBackPressed() {
        // The order sets priority: home-page edit mode, then a custom full-screen view, then the
        // open menu, then desk history; MainPresenter handles the exit only when none of these
        // applies.
        if (HomePageController.getInstance().isEdit()) {
            HomePageController.getInstance().resumeEdit();
        } else if (mainPresenter.isCustomViewShowing()) {
            mainPresenter.onHideCustomView();
        } else if (mPopMenu != null && mPopMenu.isShowing()) {
            mPopMenu.hide();
        } else if (mModel.getCurrentDesk() != null && mModel.getCurrentDesk().canGoBack()) {
            mModel.getCurrentDesk().goBack();
        } else {
            mainPresenter.backPressed(this);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mainPresenter.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        mainPresenter.onTrimMemory(level);
    }

    @Override
    protected void onDestroy() {
        // Releases onCreate's EventBus subscription and receiver, then lets the capture helper,
        // toolbar and presenters release their own resources.
        EventBus.getDefault().unregister(this);
        mCaptureBitmap.destroy();
        unregisterReceiver(mNewDeskReceiver);
        toolbarStub.getDelegate().destroy();
        mainPresenter3.onDestroy();
        mainPresenter.onDestroy();
        if (sInstance == this) sInstance = null;
        super.onDestroy();
    }
}
