/*
 * Carries the main browser screen's logic on behalf of its activity. It builds the page-view
 * adapter that serves as the activity's model, ties a memory monitor to it, and routes long-press
 * menu actions, sharing, page-info and SSL dialogs, full-screen custom views, file choosers and
 * back-press exits. Actions that open pages read the activity's model to find the current desk and
 * insert new desks next to it, once checkDeskCountOrToast confirms the desk limit is not reached.
 * The activity reference, the adapter, the latest upload handler and the back-press timestamp are
 * state shared across these calls. onDestroy nulls the activity and adapter that the other methods
 * read, so it comes last.
 */
package com.privitor.dotbrowser.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.feichongtech.permissions.manager.PermissionsManager;

import com.blankj.utilcode.util.ToastUtils;
import com.di.AppDi;
import com.privitor.dotbrowser.MyApplication;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.activity.setting.PreferenceManager;
import com.privitor.dotbrowser.core.IDeskModel;
import com.privitor.dotbrowser.core.IDeskModel.RunType;
import com.privitor.dotbrowser.core.MemoryMonitor;
import com.privitor.dotbrowser.core.PicutreShareHandler;
import com.privitor.dotbrowser.core.SetWallpaperCtl;
import com.privitor.dotbrowser.core.SunViewAdapter;
import com.privitor.dotbrowser.core.Tab;
import com.privitor.dotbrowser.core.UploadHandler;
import com.privitor.dotbrowser.dialog.ClosedAdvertDialog;
import com.privitor.dotbrowser.utils.MyUtils;
import com.privitor.dotbrowser.utils.PageTool;
import com.privitor.dotbrowser.utils.ShortcutTool;
import com.privitor.dotbrowser.view.CustomViewController;
import com.privitor.dotbrowser.view.ctmenu.PopMenuWindowAdapter.PopMenuItem;
import com.privitor.dotbrowser.view.cusdlg.CustomAlertDialog;
import com.privitor.dotbrowser.view.full.FullSetting;
import com.privitor.dotbrowser.view.tab.DeskPresenter;
import com.privitor.dotbrowser.view.toolbar.PageDialogsHandler;
import com.privitor.eg.dec.SunViewContextMenuInfo;
import com.privitor.eg.interfc.ISSlHandler;
import com.privitor.eg.interfc.ISunView;
import com.mydown.ZDown;
import com.thl.thl_advertlibrary.helper.CommonAdvertLoadHelper;
import com.thl.thl_advertlibrary.helper.NewTTExpressAdvHelper;
import com.thl.thl_advertlibrary.utils.AdvertUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 *
 * 主UI控制器-主要用于辅助MainActivity
 * 请保持这里的代码足够干净
 */
public class MainPresenter {
    /**
     * The owning activity, set in the constructor and cleared in onDestroy; after that, getModel
     * returns null and checkDeskCountOrToast blocks new desks.
     */
    private MainActivity mMainActivity;
    /**
     * Preferences file "main", private to the app; it holds the exit-prompt flag that resetSetting
     * removes.
     */
    private SharedPreferences mSharePref;
    /**
     * Intent extra key under which shareUrl attaches the page screenshot bitmap.
     */
    private static final String EXTRA_SHARE_SCREENSHOT = "share_screenshot";
    /**
     * Upper bound in pixels for the longer side of the screenshot that shareCurPage attaches.
     */
    private static final int MAX_SHARE_SCREENSHOT_DIMENSION = 400;
    private static final String EXIT_WITH_PROMPT = "end_app_prompt";
    private static final long EXIT_WAIT_TIME = 3000L;
    /**
     * The page-view adapter that the constructor registers as the activity's model; the memory
     * monitor's delegate is built from it.
     */
    private SunViewAdapter mAdapter;
    /**
     * Built with the same default active-desk limit that checkDeskCountOrToast enforces; the
     * low-memory callbacks call it, and onDestroy destroys it.
     */
    private MemoryMonitor mMemoryMonitor;
    @Inject
    PreferenceManager preferenceManager;

    public MainPresenter(MainActivity mainActivity,Bundle savedInstanceState){
        mMainActivity = mainActivity;
        mSharePref = mainActivity.getSharedPreferences("main", Context.MODE_PRIVATE);
        // The adapter must exist and be set as the activity's model before the memory monitor
        // below is built, because the monitor's default delegate is built from mAdapter.
        createViewAdapter(savedInstanceState);

        // checkDeskCountOrToast reads the same default limit again, so the monitor and the
        // new-desk check agree.
        int maxDesks = MemoryMonitor.getDefaultMaxActiveDesks(mMainActivity);
        mMemoryMonitor = new MemoryMonitor(maxDesks,MemoryMonitor.getDefaultDelegate(mAdapter));
        // Injection runs last, so preferenceManager must not be read earlier in the constructor.
        AppDi.getInstance().getAppComponent().inject(this);//实现注入自定义的
    }

    /**
     * Hands rtsp URLs to an external app and returns true, so the caller does not load them
     * itself. Any other scheme, or a null URL, activity or scheme, returns false. A URL launched
     * within the last second is still in rtspUrls and returns true without a second launch; for
     * example, a page that redirects twice to the same stream opens one player.
     */
    public static boolean checkRtspScheme(Activity  activity, String url) {
        if (url == null) {
            return false;
        }
        if (activity  == null) {
            return false;
        }
        if (Uri.parse(url).getScheme() == null) {
            return false;
        }
        if (Uri.parse(url).getScheme().equalsIgnoreCase("rtsp")) {
            try {
                if (!rtspUrls.contains(url)) {
                    // The URL is parsed as an intent URI and marked BROWSABLE;
                    // startActivityIfNeeded with a negative request code asks for no result.
                    Intent intent = Intent.parseUri(url,
                            Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    activity.startActivityIfNeeded(intent, -1);
                    // The URL is remembered for 1000 ms and then removed by a delayed task on a
                    // Handler of the calling thread's looper, after which the same URL can launch
                    // again.
                    rtspUrls.add(url);
                    final String rtspUrl = url;
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            rtspUrls.remove(rtspUrl);
                        }
                    }, 1000L);
                }
                return true;
            } catch (Exception e) {

            }
        }
        return false;
    }

    /**
     * Intercepts URLs with two fixed prefixes, matched case-sensitively. The first prefix is sent
     * out as an ACTION_VIEW intent and reported handled; the second is reported handled without
     * launching anything. Any other URL, a null argument, or a failure to start the activity
     * returns false, so the caller goes on loading the URL.
     */
    public static boolean checkbaidup(Activity activity, String url) {
        if (url == null) {
            return false;
        }
        if (activity  == null) {
            return false;
        }
        try {
            if (url.startsWith("baidu")){
                Intent localItntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(localItntent);
                return true;
            } else if (url.startsWith("dianping")) {
                return true;
            }
        } catch (Exception e) {}
        return false;
    }

    /** 低内存时回收多余的desk的内存 */
    public void onLowMemory() {
        if (mMemoryMonitor != null) {
            mMemoryMonitor.freeMemory();
        }
    }

    public void onTrimMemory(int level) {
        if (mMemoryMonitor != null) {
            // Memory is freed only at TRIM_MEMORY_BACKGROUND (40) or above, which covers
            // BACKGROUND, MODERATE and COMPLETE. Running levels such as 15 and the UI-hidden level
            // 20 keep every desk.
            if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
                mMemoryMonitor.freeMemory();
            }
        }
    }

    /**
     * 释放desk
     */
    public void onDestroy(){
        // Teardown runs in a fixed order: stop the monitor, tell the adapter the activity is gone,
        // then answer a pending file chooser with RESULT_CANCELED so the page's callback still
        // gets a result.
        if(mMemoryMonitor!=null){
            mMemoryMonitor.destroy();
        }
        if (mAdapter != null) {
            mAdapter.onActivityDestroyed();
        }

        if (mUploadHandler != null && !mUploadHandler.handled()) {
            mUploadHandler.onResult(Activity.RESULT_CANCELED, null);
            mUploadHandler = null;
        }

        // These references are cleared last because the steps above still use them; getModel and
        // openUrlInCurrentModel check for the null activity afterwards.
        mAdapter = null;
        mMainActivity =null;
    }

    /**
     * 处理回调结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            // FILE_SELECTED is routed to the upload handler; every other code is ignored.
            case UploadHandler.FILE_SELECTED:
                // Only the handler from the latest chooser request gets the result; it is null if
                // no chooser was opened.
                if (mUploadHandler != null)
                    mUploadHandler.onResult(resultCode, intent);
                break;

        }
    }

    private void exitWithDialog() {
        List<String> confirmCheckBoxTitles = new ArrayList<>();
        final List<ExitDelegate> mExitDelegate = new ArrayList<>();
        confirmCheckBoxTitles.add(mMainActivity.getString(R.string.clear_history_title));
        mExitDelegate.add(new ClearHistoryCk(false));
        confirmCheckBoxTitles.add(mMainActivity.getString(R.string.no_remind));
        mExitDelegate.add(new NoPromptCk(false));
        final int count = confirmCheckBoxTitles.size();
        final boolean[] isChecked = new boolean[count];
        for (int i = 0; i < count; ++i) {
            isChecked[i] = mExitDelegate.get(i).misChecked;
        }
        AlertDialog.Builder builder = CustomAlertDialog.create(mMainActivity);
        builder.setTitle(R.string.exit_popup_dialog_title);
        builder.setMultiChoiceItems(confirmCheckBoxTitles.toArray(new String[0]),
                isChecked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        mExitDelegate.get(which).setChecked(isChecked);
                    }
                });
        builder.setPositiveButton(R.string.setting_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean isOkAll = true;
                for (int i = 0; i < mExitDelegate.size(); i++) {
                    isOkAll = mExitDelegate.get(i).onExit() && isOkAll;
                }
                if(isOkAll) onExit();
            }
        });
        builder.setNegativeButton(R.string.setting_cancel, null);
        builder.show();
    }

   /**
    * Leaves the app: turns off full-screen orientation mode if it is on, stops the download
    * service, closes every desk through the model, then finishes the activity.
    */
   public void  onExit(){
    if(FullSetting.getInstance(MyApplication.getAppContext()).isFullScreenOrientationMode()){
        FullSetting.getInstance(null).setFullScreenOrientationMode(false);
    }
    ZDown.stopService(mMainActivity,true);
    mMainActivity.getModel().closeAllDesks();
    mMainActivity.finish();
   }

    /**
     * Removing the exit-prompt key makes the next read fall back to its default rather than the
     * stored choice.
     */
    public void resetSetting() {
        mSharePref.edit().remove(EXIT_WITH_PROMPT).apply();
    }
    /**
     * 实现原生返回键
     */
    public void backPressed(AppCompatActivity mContext, ClosedAdvertDialog adDialog) {
        // Any exception thrown while showing the given dialog or the hint is caught inside
        // exitAdDialog.
        exitAdDialog(mContext, adDialog);
    }

    /**
     * Time of the last back press that showed an exit hint. Both back-press paths share it, and it
     * starts at 0, so the first press always shows the hint.
     */
    private long exitTime = 0;
    /**
     * Without an advert configured for the exit location, a second press within 2000 ms finishes
     * the activity. For example, presses at T and T+1500 exit, while a press at T+2500 shows the
     * toast again and restarts the window. With such an advert, the exit advert is shown instead.
     */
    public void backPressed(AppCompatActivity mContext) {
        if (AdvertUtils.searchFirstAdvertByLocation("quitmulti") == null) {
            if (System.currentTimeMillis() - exitTime < 2000) {
                mMainActivity.finish();
            } else {
                ToastUtils.showShort("再点一次退出");
                exitTime = System.currentTimeMillis();
            }
        } else {
            showExitDialog();
        }
    }

    private void showExitDialog() {
        // The activity finishes whether the advert is skipped or fails on a network error.
        CommonAdvertLoadHelper.shoNewExpressAdv(mMainActivity,
                new NewTTExpressAdvHelper.TTExpressAdvListener() {
                    @Override
                    public void onSkip() {
                        mMainActivity.finish();
                    }

                    @Override
                    public void onNetworkError() {
                        mMainActivity.finish();
                    }
                }, "quitmulti");
    }

    /**
     * Dialog方式退出应用
     */
    private void exitAdDialog(AppCompatActivity mContext, ClosedAdvertDialog adDialog) {
        // An exception from showing the dialog or the hint is answered by showing a freshly built
        // ClosedAdvertDialog instead.
        try {
            if (adDialog != null) {
                adDialog.show();
            } else {
                exitHint();
            }
        } catch (Exception ex) {
            ClosedAdvertDialog dialog = new ClosedAdvertDialog(mContext);
            dialog.show();
        }
    }

    /**
     * 退出提示
     */
    private void exitHint() {
        // The first press, or one more than 2000 ms after the last hint, only shows the toast and
        // records the time. A press within that window finishes the activity and then ends the
        // process through System.exit(0).
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            MyUtils.showToast(mMainActivity, mMainActivity.getResources()
                    .getString(R.string.exit_press_again), Toast.LENGTH_LONG);
            exitTime = System.currentTimeMillis();
        } else {
            mMainActivity.supportFinishAfterTransition();
            System.exit(0);
        }
    }

    private long touchTime = 0L;
    private  void exitWithoutOnceDialog(){
        onExit();
    }

    private  void exitWithoutDialog() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - touchTime >= EXIT_WAIT_TIME) {
            Toast.makeText(mMainActivity, R.string.once_more_to_exit, Toast.LENGTH_SHORT).show();
            touchTime = currentTime;
        } else {
            onExit();
        }
    }


    public void onNewDesk() {
        // At the desk limit the limit toast is shown and nothing opens; otherwise the home page
        // opens in a new desk tagged FROM_TOOLBAR.
        if (checkDeskCountOrToast()) return;
        onNewDesk(RunType.FROM_TOOLBAR);
    }

    private  void onNewDesk(final RunType runType) {
        // The new desk is launched only in the callback, after the keyboard has been hidden.
        mMainActivity.mSunViewShower.hideKeyboard(new Runnable() {
            @Override
            public void run() {
                // 首页
                String homePageUrl = PageTool.getHomePageUrl();
                mMainActivity.getModel().launchUrlInNewDesk(homePageUrl, runType);
            }
        });
    }

    //保存图片到手机
    private  void  savePic(String url){
        // The other two download arguments are passed as null; saveLink makes the identical call
        // with a link URL.
        Utils.downloadFile(mMainActivity, preferenceManager, url, null, null);
    }

    private  void saveLink(String url){
        Utils.downloadFile(mMainActivity, preferenceManager, url, null, null);
    }

    //添加到桌面
    private  void addToDesktop(String url, String title) {
        final MainActivity activity = mMainActivity;
        // The app's launcher icon serves as both shortcut icons, and the cast holds only if this
        // resource decodes to a BitmapDrawable.
        Drawable drawable = activity.getResources().getDrawable(R.mipmap.ic_launchers);
        Bitmap appIcon = ((BitmapDrawable) drawable).getBitmap();
        Intent shortcut = ShortcutTool.addToHomeIntent(activity, url, title, appIcon, appIcon);
        // The shortcut intent is delivered as a broadcast rather than started as an activity.
        activity.sendBroadcast(shortcut);
    }

    /**
     * The listed menu ids are passed to handle and the rest are ignored. The result is false in
     * both cases, so it does not tell the caller whether the item was acted on.
     */
    boolean onContextItemSelected(PopMenuItem item) {
        switch (item.getItemId()) {
            case R.id.curpage_copylink_context_menu_id://复制链接
            case R.id.open_in_new_desk_context_menu_id: //打开新窗口
            case R.id.curpage_add_to_desktop_context_menu_id: //添加到桌面
            case R.id.save_link_address_context_menu_id: //保存链接到本地
            case R.id.open_in_new_top_desk_context_menu_id: //新窗口打开
            case R.id.open_image_in_new_desk_context_menu_id: //新标签打开
            case R.id.open_image_context_menu_id: //在本窗口打开
            case R.id.set_wallpaper_menu_id:  //设为壁纸
            case R.id.share_link_address_context_menu_id://分享链接地址
            case R.id.open_image_share_context_menu_id: //分享图片
            case R.id.page_info_id: //网页信息
            case R.id.free_copy_context_menu_id: //复制标题
            case R.id.save_image_context_menu_id://保存图片到本地
            {
                handle(item);

            }
            break;
            default:
                break;
        }
        return false;
    }


    /**
     * Acts on the long-pressed element described by the activity's viewContextMenuInfo: linkUrl
     * and linkText for link items, srcUrl for image items.
     */
    private  void handle(PopMenuItem menuItem) {
        Intent shareIntent;
        SunViewContextMenuInfo info = mMainActivity.viewContextMenuInfo;
        switch (menuItem.getItemId()) {
            case R.id.curpage_copylink_context_menu_id://复制链接
                saveToClipboard(info.linkUrl);
                Toast.makeText(mMainActivity, R.string.copylink, Toast.LENGTH_SHORT).show();
                break;
            // Both open in a new desk with RunType.FROM_LONGPRESS; the image reads srcUrl.
            case R.id.open_in_new_desk_context_menu_id: //打开新窗口
                openUrlInCurrentModelForDeskId(info.linkUrl);
                break;
            case R.id.open_image_in_new_desk_context_menu_id: //新标签打开
                openUrlInCurrentModelForDeskId(info.srcUrl);
                break;
            case R.id.save_link_address_context_menu_id: //保存链接到本地
                saveLink(info.linkUrl);
                break;
            // Both this item and the open-image item create a new desk right after the current one
            // with RunType.FROM_LINK; the current page is not replaced.
            case R.id.open_in_new_top_desk_context_menu_id: //新窗口打开
                openUrlInCurrentModel(info.linkUrl, RunType.FROM_LINK);
                break;
            case R.id.open_image_context_menu_id://在本窗口打开
                openUrlInCurrentModel(info.srcUrl, RunType.FROM_LINK);
                break;
            case R.id.curpage_add_to_desktop_context_menu_id: //添加到桌面
                addToDesktop(info.linkUrl, info.linkText);
                break;
            case R.id.share_link_address_context_menu_id://分享链接地址
                String menuLink = mMainActivity.getString(R.string.share_link);
                String fromBrowser = mMainActivity.getString(R.string.from_browser)
                        + mMainActivity.getString(R.string.app_name);
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The shared text is the share-link label, the link text, " , ", the from-browser
                // label with the app name, a space, then the URL.
                shareIntent.putExtra(Intent.EXTRA_TEXT, menuLink + info.linkText +
                        " , " + fromBrowser + " " + info.linkUrl);
                String shareLinkTitle = mMainActivity.getResources().
                        getString(R.string.share_link_chooser_title);
                mMainActivity.startActivity(Intent.createChooser(shareIntent, shareLinkTitle));
                break;

            case R.id.open_image_share_context_menu_id://分享图片
                PicutreShareHandler picutreShareHandler = new PicutreShareHandler(mMainActivity, info.srcUrl);
                picutreShareHandler.shareImage();
                break;
            case R.id.page_info_id: //网页信息
                // Shows the current desk's information, not details of the long-pressed link.
                showPageInfo(mMainActivity.getModel().getCurrentDesk());
                break;
            case R.id.free_copy_context_menu_id: //复制标题
                // Copies the link text through the plain setText call rather than a ClipData,
                // unlike saveToClipboard.
                ClipboardManager cm = (ClipboardManager) mMainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(info.linkText);
                Toast.makeText(mMainActivity, R.string.copylinktitle, Toast.LENGTH_SHORT).show();
                break;
            case R.id.set_wallpaper_menu_id:  //设为壁纸
                new SetWallpaperCtl(mMainActivity,info.srcUrl).setWallPaper();
                break;
            case R.id.save_image_context_menu_id://保存图片到本地
                savePic(info.srcUrl);

                break;

            default:
                break;
        }
    }

    /** The Handler which displays page related dialogs. */
    private ISSlHandler mPageDialogsHandler;
    /**
     * Builds a dialog with the desk's URL and title, showing null values as empty text, and stores
     * a new page-dialogs handler in mPageDialogsHandler on every call. The certificate button is
     * added only when the desk has a view whose security level is non-zero, and that button hands
     * the handler to the view.
     */
    public void showPageInfo(Tab currentDesks) {
        mPageDialogsHandler = new PageDialogsHandler(mMainActivity, this,currentDesks);

        LayoutInflater factory = LayoutInflater.from(mMainActivity);
        final View view = factory.inflate(R.layout.page_info_dlg, null);

        final ISunView sunView = currentDesks.getSunView();
        String url = currentDesks.getUrl();
        String title = currentDesks.getTitle();

        String address = url == null ? "" : url;
        String titles = title == null ? "" : title;
        ((TextView) view.findViewById(R.id.address)).setText(address);
        ((TextView) view.findViewById(R.id.title)).setText(titles);

        AlertDialog.Builder pageInfoDialog = CustomAlertDialog.create(mMainActivity)
                .setTitle(R.string.page_info).setIcon(android.R.drawable.ic_dialog_info)
                .setView(view).setPositiveButton(R.string.ok, null).setOnCancelListener(null);
        if (sunView != null && sunView.getSecurityLevel() != 0) {
            pageInfoDialog.setNeutralButton(R.string.view_certificate, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    sunView.onSecurityButtonClicked(mPageDialogsHandler);
                }
            });
        }
        pageInfoDialog.show();
    }

    /**
     * 显示SSL警告
     */
    public void showSSLError(Tab curTab,final ISunView view, final SslErrorHandler handler, final SslError error) {
        // A page-dialogs handler for this tab is created for each warning, so the certificate
        // dialog can reach the view, the SSL handler and the error.
        final PageDialogsHandler pdh = new PageDialogsHandler(mMainActivity, this,curTab);
        // The page load waits on the SslErrorHandler until proceed or cancel is called. Continue
        // proceeds; go back cancels and stops loading; view certificate passes the handler and
        // error on to the certificate dialog.
        AlertDialog.Builder builder = CustomAlertDialog.create(mMainActivity)
                .setTitle(R.string.security_warning)
                .setMessage(R.string.ssl_warnings_header)
                .setPositiveButton(R.string.ssl_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                })
                .setNeutralButton(R.string.view_certificate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pdh.setSSLCerts(error.getCertificate());
                        pdh.showSSLCertificateOnError(view, handler, error);
                    }
                })
                .setNegativeButton(R.string.ssl_go_back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                        try{
                            // An exception from stopLoading is swallowed; cancel has already run
                            // by then.
                            view.stopLoading();
                        }catch (Exception e){
                        }

                    }
                });
        builder.show();
    }

    /**
     * Created on the first showCustomView call and reused afterwards; null means no custom view
     * has been shown yet.
     */
    private CustomViewController mCustomView = null;

    public void showCustomView(ISunView sunView, View view, WebChromeClient.CustomViewCallback callback) {
        if (mCustomView == null) mCustomView = new CustomViewController(mMainActivity);
        mCustomView.onShowCustomView(sunView, view, callback);
    }

    boolean isCustomViewShowing() {
        // False until a custom view has been shown at least once.
        return mCustomView != null ? mCustomView.isCustomViewShowing() : false;
    }

    /**
     * Reports whether a custom view was hidden; false when none was created or when hiding threw.
     */
    public boolean onHideCustomView() {
        try {
            return mCustomView != null ? mCustomView.onHideCustomView() : false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Opens url in a new desk inserted right after the current one and passes the current desk's
     * id; for example, with the current desk at index 2, the new desk goes to index 3. Returns
     * false when the desk limit is reached, the activity or model is gone, or no desk is current.
     */
    public boolean openUrlInCurrentModel(String url, final RunType runType) {
        if (checkDeskCountOrToast()) return false;
        MainActivity mainActivity = mMainActivity;
        if (mainActivity == null) {
            return false;
        }
        IDeskModel model = mainActivity.getModel();
        if (model == null) {
            return false;
        }
        if (model.getCurrentDesk() != null) {
            model.createNewDesk(url, runType, model.index() + 1, model.getCurrentDesk().getId());
            return true;
        }
        return false;
    }
    public void openUrlInCurrentModelForDeskId(String url) {
        // The boolean result is dropped, so a refusal shows only the limit toast.
        openUrlInCurrentModel(url, RunType.FROM_LONGPRESS);
    }


    //复制到剪贴板
    private void saveToClipboard(String text) {
        final ClipboardManager clipboard = (ClipboardManager) mMainActivity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The same text serves as the clip's label and its content.
        final ClipData clip = ClipData.newPlainText(text, text);
        clipboard.setPrimaryClip(clip);
    }

    //分享链接
    public void shareCurPage() {
        // Nothing is shared when no view is current.
        ISunView sunView = mMainActivity.getModel().getCurrentView();
        if (sunView == null)
            return;
        // The cast requires the current ISunView to be a View. The screenshot's longer side is
        // scaled to 400 px and stored as RGB_565; it may be null, in which case the share goes out
        // without it.
        Bitmap screenshot = generateScaledScreenshot(((View) sunView), MAX_SHARE_SCREENSHOT_DIMENSION, true);
        shareUrl(sunView.getUrl(), sunView.getTitle(), screenshot);
    }

    //复制链接
    public void copyLink() {
        // Copies the current view's URL, or does nothing if no view is current.
        ISunView sunView = mMainActivity.getModel().getCurrentView();
        if (sunView == null)
            return;
        saveToClipboard(sunView.getUrl());
        Toast.makeText(mMainActivity, R.string.copylink, Toast.LENGTH_SHORT).show();
    }

    //窗口
    public void onWindows() {
        DeskPresenter.createDeskManager(mMainActivity).showOrHideDeskManagerUi(true);
    }

    /**
     * The favicon parameter carries whatever bitmap the caller passes, and shareCurPage passes a
     * screenshot. The text is the URL followed by the app-branded share sentence, the title goes
     * in EXTRA_SUBJECT, and the raw URL is also put under the "url" extra. If no app can take
     * ACTION_SEND, the exception is swallowed and nothing is shown.
     */
    public void shareUrl(String url, String title, Bitmap favicon) {
        Resources resource = mMainActivity.getResources();
        String shareContent = resource.getString(R.string.share_content_start)
                + resource.getString(R.string.app_name)
                + resource.getString(R.string.share_content_end);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, url + shareContent);
        send.putExtra("url", url);
        if (favicon != null)
            send.putExtra(EXTRA_SHARE_SCREENSHOT, favicon);
        try {
            mMainActivity.startActivity(Intent.createChooser(send, mMainActivity.getString(R.string.share_link_chooser_title)));
        } catch (ActivityNotFoundException ex) {}
    }

    /**
     * Renders the view into a bitmap whose longer side equals desiredMaxDimension, keeping the
     * aspect ratio; zero or less keeps the full size. For example, a 1080x1920 view with 400 gives
     * a scale of 400/1920 ≈ 0.2083, so the bitmap is 225x400. Returns null when there is neither a
     * drawing cache nor a positive measured size, or when memory runs out.
     */
    public Bitmap generateScaledScreenshot(View view, int desiredMaxDimension, boolean prefer565) {
        boolean originalDrawingCacheSetting = view.isDrawingCacheEnabled();
        // The drawing cache is switched on only for this call and switched off again at the end if
        // it was off before, so the view's own setting is kept.
        if (!originalDrawingCacheSetting) {
            view.setDrawingCacheEnabled(true);
        }
        Bitmap bitmap = null;
        Bitmap screenshot = view.getDrawingCache();
        try {
            if (screenshot != null) {
                double height = screenshot.getHeight();
                double width = screenshot.getWidth();
                int scaledHeight = (int)height;
                int scaledWidth = (int)width;
                if (desiredMaxDimension > 0) {
                    double scale = ((double) desiredMaxDimension) / Math.max(width, height);
                    scaledHeight = (int) Math.round(height * scale);
                    scaledWidth = (int) Math.round(width * scale);
                }
                // The cached bitmap is scaled with filtering. When RGB_565 is preferred and the
                // result has another config, it is copied and the intermediate bitmap is recycled.
                Bitmap scaled = Bitmap.createScaledBitmap(screenshot, scaledWidth, scaledHeight, true);
                if (prefer565 && scaled.getConfig() != Bitmap.Config.RGB_565) {
                    bitmap = scaled.copy(Bitmap.Config.RGB_565, false);
                    scaled.recycle();
                } else {
                    bitmap = scaled;
                }
            } else if (view.getMeasuredHeight() > 0 && view.getMeasuredWidth() > 0) {
                double height = view.getMeasuredHeight();
                double width = view.getMeasuredWidth();
                int scaledHeight = (int) height;
                int scaledWidth = (int) width;
                if (desiredMaxDimension > 0) {
                    double scale = ((double) desiredMaxDimension) / Math.max(width, height);
                    scaledHeight = (int) Math.round(height * scale);
                    scaledWidth = (int) Math.round(width * scale);
                }
                bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, prefer565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap);
                c.scale((float)(scaledWidth / width), (float)(scaledHeight / height));
                view.draw(c);
            }
        } catch (OutOfMemoryError e) {
        }
        // This also runs after an OutOfMemoryError is caught, so the cache setting is restored on
        // that path too.
        if (!originalDrawingCacheSetting) {
            view.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    private void createViewAdapter(Bundle savedInstanceState) {
        // The adapter is created here and set as the activity's model before anything else uses
        // it.
        mAdapter = new SunViewAdapter(mMainActivity);
        mMainActivity.setModel(mAdapter);
    }

    /**
     * Handler of the latest file-chooser request. It is replaced on each permission grant, fed by
     * onActivityResult, and cancelled in onDestroy if it never got a result.
     */
    private  UploadHandler mUploadHandler;

    /**
     * Single-URI chooser path; camera permission is requested first, with the rationale text shown
     * by the permissions manager.
     */
    public void openFileChooser(final ValueCallback<Uri> valuecallback, final String acceptType) {
        String[] permissions = new String[1];
        permissions[0]= Manifest.permission.CAMERA;
        PermissionsManager.INSTANCE.init()
                .setPermissionsData("相机权限：用于访问本机相机进行拍照。", Arrays.asList(permissions))
                .request(mMainActivity, new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean aBoolean) {
                        // The chooser opens only after camera permission is granted; on denial
                        // the page gets no file. Each grant replaces the previous handler.
                        if (aBoolean) {
                            mUploadHandler = new UploadHandler(mMainActivity);
                            mUploadHandler.openFileChooser(valuecallback, acceptType);
                        } else valuecallback.onReceiveValue(null);
                        return null;
                    }
                });

    }

    /**
     * Multi-URI counterpart of openFileChooser with the same camera-permission gate. On denial,
     * filePathCallback receives null, so the page's file input is released.
     */
    public void showFileChooser(final ValueCallback<Uri[]> filePathCallback) {
        String[] permissions = new String[1];
        permissions[0]=Manifest.permission.CAMERA;
        PermissionsManager.INSTANCE.init()
                .setPermissionsData("相机权限：用于访问本机相机进行拍照。", Arrays.asList(permissions))
                .request( mMainActivity, new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean aBoolean) {
                        if (aBoolean) {
                            mUploadHandler = new UploadHandler(mMainActivity);
                            mUploadHandler.showFileChooser(filePathCallback);
                        } else filePathCallback.onReceiveValue(null);
                        return null;
                    }
                });

    }

    /** 检查窗口和限制数 */
    private boolean checkDeskCountOrToast() {
        // Returns true to block a new desk: when the activity or its model is gone, or when the
        // desk count has reached the default active-desk limit, in which case a toast is shown.
        // For example, with a limit of 8 and 8 desks open, 8 < 8 fails and the desk is refused.
        MainActivity activity = mMainActivity;
        if (activity == null || activity.getModel() == null) return true;
        if (activity.getModel().getCount() < MemoryMonitor.getDefaultMaxActiveDesks(activity)) return false;
        Toast.makeText(activity, R.string.max_window_limit, Toast.LENGTH_SHORT).show();
        return true;
    }

    public SunViewAdapter getModel() {
        // Null after onDestroy has cleared the activity.
        return mMainActivity == null ? null : mMainActivity.getModel();
    }

    /** The available checkboxes on the exit dialog. */
    private abstract class ExitDelegate {
        boolean misChecked;
        public ExitDelegate(boolean initialValue) {
            misChecked = initialValue;
        }
        public void setChecked(boolean ischecked){
            misChecked = ischecked;
        }
        abstract boolean onExit();
    }

    private class ClearHistoryCk extends ExitDelegate{
        public ClearHistoryCk(boolean initialValue) {
            super(initialValue);
        }

        @Override
         boolean onExit() {
            if(misChecked){
                //清空历史记录
                Utils.clearHistory(mMainActivity);
            }
            return true;
        }
    }

    private class  NoPromptCk extends ExitDelegate{
        public NoPromptCk(boolean initialValue) {
            super(initialValue);
        }

        @Override
        public boolean onExit() {
            mSharePref.edit().putBoolean(EXIT_WITH_PROMPT, !misChecked).apply();
            return true;
        }
    }


    /**
     * Static, so it is shared by every presenter instance. Vector's synchronized methods guard the
     * add, contains and delayed remove in checkRtspScheme. It holds the rtsp URLs launched within
     * the last second.
     */
    static Vector<String> rtspUrls = new Vector();

}
