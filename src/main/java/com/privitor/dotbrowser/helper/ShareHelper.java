/*
 * Drives sharing from a dialog: callers first set the content with setMediaInfo, setTextInfo or
 * setRawMediaInfo, then call showShareDialog. Each button's callback branches on the stored type,
 * path, text and raw id. WeChat sharing goes through the WeChat OpenSDK (WXSharePic, WXShareSound,
 * goShare), and the QQ buttons go through TencentHelper with a parameter Bundle. Sound files
 * instead go out as ACTION_SEND intents aimed at a fixed activity of the target package. Static
 * helpers also open an app's launcher activity, or show a toast when it is not installed.
 */
package com.privitor.dotbrowser.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import apache.rio.kluas_third.qq.TencentHelper;
import apache.rio.kluas_third.qq.TencentListener;
import apache.rio.kluas_third.qq.bean.ShareBean;
import apache.rio.kluas_third.wx.WXchatListener;
import apache.rio.kluas_third.wx.utils.Util;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.common.widget.dialog.DialogHelper;
import com.privitor.dotbrowser.MyApplication;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.utils.FileUtils;
import com.privitor.dotbrowser.utils.MyUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class ShareHelper {

    private static final String TAG = "ShareUtils";
    protected Activity context;
    /**
     * The share state read by the dialog callbacks; rawId stays 0 until setRawMediaInfo is called,
     * and 0 means "use mediaPath instead".
     */
    private int type, rawId;
    private String mediaPath, mediaText;

    public ShareHelper(Activity context) {
        this.context = context;
    }

    //qq
    public static void startQQPage(Context c) {
        startSharePage(c, "com.tencent.mobileqq", "QQ");

    }

    //微信
    public static void startWeChatPage(Context c) {
        startSharePage(c,"com.tencent.mm", "微信");
    }

    //抖音
    public static void startDouyinPage(Context c) {
        startSharePage(c,"com.ss.android.ugc.aweme", "抖音");
    }

    //分享qq
    public static void shareQQ(Context c, String path) {
        shareMsg(c, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity", "QQ", path);
    }

    //分享微信
    public static void shareWeChat(Context c, String path) {
        shareMsg(c,"com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", "微信", path);
    }


    /**
     * Only IMG_TYPE and SOUND_TYPE are matched in the callbacks; any other type, COMMON_SHARE
     * included, falls to the webpage share.
     */
    public static final int IMG_TYPE = 1;
    public static final int SOUND_TYPE = 2;
    public static final int COMMON_SHARE = 3;
    public static final int SEND_QQ_TYPE = 1;
    public static final int SEND_WX_TYPE = 2;
    public static final int SEND_DOUYIN_TYPE = 3;

    /**
     * Each setter replaces type but touches only its own content field, so the last setter called
     * decides the type while the path and text set earlier are kept.
     */
    public void setMediaInfo(int type, String path) {
        this.type = type;
        this.mediaPath = path;
    }

    public void setTextInfo(int type, String text) {
        this.type = type;
        this.mediaText = text;
    }

    /**
     * res is a raw resource name; MyUtils turns it into an id. An id of 0 or below makes the sound
     * branches fall back to mediaPath.
     */
    public void setRawMediaInfo(int type, String res) { //res:R.raw.sound
        this.type = type;
        this.rawId = MyUtils.getRawResId(context, res);
    }


    public void shareImageToPYQ(String share_text_title) {
        WXSharePic("wx_img", SendMessageToWX.Req.WXSceneTimeline, mediaPath, share_text_title, weixinChatListener);
    }


    /**
     * 根据当前分享类型弹窗不同的分享功能
     */
    public void showShareDialog(boolean isBottom, boolean isCanQQOrWeChat, boolean isCanQQZone) {
        // Icons passed: none for the title; WeChat only when isCanQQOrWeChat; Moments always; QQ
        // only when isCanQQZone; none for QQ zone. A 0 id hides that button.
        MyDialogHelper mDialogHelper = MyDialogHelper.getInstance();
        AlertDialog dialog = mDialogHelper.createShareDialog(context, 0, showWX(isCanQQOrWeChat), R.mipmap.icon_share_pyq, getQQId(isCanQQZone), 0, new DialogHelper.ShareCallback() {
            @Override
            public void onWX(AlertDialog dialog) {
                switch (type) {
                    case IMG_TYPE:
                        // Both branches make the same call; WXSharePic itself chooses between
                        // image and text.
                        if (!TextUtils.isEmpty(mediaPath)) {  //分享图片
                            WXSharePic("wx_img", SendMessageToWX.Req.WXSceneSession, mediaPath, mediaText, weixinChatListener);
                        } else if (!TextUtils.isEmpty(mediaText)) { //分享文字
                            WXSharePic("wx_img", SendMessageToWX.Req.WXSceneSession, mediaPath, mediaText, weixinChatListener);
                        }
                        break;
                    case SOUND_TYPE:
                        // A raw sound is first copied to a file by FileUtils.saveRawFile, because
                        // shareMsg needs a file path to build a content URI.
                        if (rawId > 0) {
                            String path = FileUtils.saveRawFile(context, rawId);
                            ShareHelper.shareWeChat(context, path);
                        } else {
                            ShareHelper.shareWeChat(context, mediaPath);
                        }
                        break;
                    default:
                        goShare(context, SendMessageToWX.Req.WXSceneSession, R.mipmap.icon_launcher, weixinChatListener);
                        break;
                }

                dialog.dismiss();
            }


            @Override
            public void onPYQ(AlertDialog dialog) {
                switch (type) {
                    case IMG_TYPE:
                        if (!TextUtils.isEmpty(mediaPath)) {  //分享图片
                            WXSharePic("wx_img", SendMessageToWX.Req.WXSceneTimeline, mediaPath, mediaText, weixinChatListener);
                        } else if (!TextUtils.isEmpty(mediaText)) { //分享文字
                            WXSharePic("wx_img", SendMessageToWX.Req.WXSceneTimeline, mediaPath, mediaText, weixinChatListener);
                        }
                        break;
                    case SOUND_TYPE:
                        // Moments always gets the sound as a file object from mediaPath; rawId is
                        // not used here.
                        WXShareSound("wx_music", SendMessageToWX.Req.WXSceneTimeline, mediaPath, weixinChatListener);
                        break;
                    default:
                        goShare(context, SendMessageToWX.Req.WXSceneTimeline, R.mipmap.icon_launcher, weixinChatListener);
                        break;
                }
                dialog.dismiss();
            }

            @Override
            public void onQQ(AlertDialog dialog) {
                // Sound goes to QQ as a file intent; every other type shares the configured
                // webpage through shareToQQAndQQZONE(2).
                if (type == SOUND_TYPE) {
                    if (rawId > 0) {
                        String path = FileUtils.saveRawFile(context, rawId);
                        ShareHelper.shareQQ(context, path);
                    } else {
                        ShareHelper.shareQQ(context, mediaPath);
                    }
                } else {
                    shareToQQAndQQZONE(2);
                }

                dialog.dismiss();
            }

            @Override
            public void onQQZone(AlertDialog dialog) {
                shareToQQAndQQZONE(1);
                dialog.dismiss();
            }

            @Override
            public void onCancle(AlertDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The layout is applied after show() because the dialog sizes its window during show and
        // would override an earlier call.
        if (isBottom) {
            Window win = dialog.getWindow();
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            win.setGravity(Gravity.BOTTOM);

        }
    }


    /**
     * Returns "text/plain" for a null url or when reading the source throws a RuntimeException.
     * Otherwise it returns whatever mime type the retriever reports.
     */
    public static String getMimeType(String url) {
        String mimeType = "text/plain";
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        if (url == null) {
            return mimeType;
        }
        try {
            mmr.setDataSource(url);
            mimeType = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);

        } catch (RuntimeException e) {

        }
        return mimeType;
    }

    /**
     * The launch intent is used only for its component; a fresh MAIN/LAUNCHER intent with NEW_TASK
     * is built so the start works from a non-Activity context.
     */
    private static void startSharePage(Context c,String pkgName,String appName) {
        if (!TencentHelper.isAppInstalled(c, pkgName)) {
            MyUtils.showToast(c, "请先安装" + appName);
            return;
        }
        Intent mIntent = c.getPackageManager().getLaunchIntentForPackage(pkgName);
        Intent t_Intent = new Intent(Intent.ACTION_MAIN);
        t_Intent.addCategory(Intent.CATEGORY_LAUNCHER);
        t_Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        t_Intent.setComponent(mIntent.getComponent());
        c.startActivity(t_Intent);
    }

    private static void shareMsg(Context c,String pkgName,String Activity, String appName, String path) {
        if (!TencentHelper.isAppInstalled(c, pkgName)) {
            MyUtils.showToast(c, "没有安装" + appName);
            return;
        }

        // The authority must match the FileProvider declared for this package; FileProvider throws
        // IllegalArgumentException for a file outside its configured paths.
        Uri uri = FileProvider.getUriForFile(c, c.getPackageName()+".fileprovider", new File(path));
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setAction(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//设置成" 新任务栈启动" 模式
        // The target gets temporary read access to the content URI through this grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //临时授权
        intent.setType(getMimeType(path)); //根据文件取得要分享的数据类型
        LogUtils.d("share  MimeType:"+getMimeType(path));
        // Sends the intent straight to the named share activity rather than opening the system
        // chooser.
        intent.setClassName(pkgName, Activity);//指定目标应用的分享页面
        c.startActivity(intent);


    }

    /**
     * Shows the exception or success message as a short toast, and logs it.
     */
    public WXchatListener weixinChatListener = new WXchatListener() {

        @Override
        public void onFailed(Exception e) {
            LogUtils.d(TAG, "wxshare," + "onFailed :" + e.getMessage());
            ToastUtils.showShort(e.getMessage());

        }

        ;

        @Override
        public void onSuccess(String msg) {
            super.onSuccess(msg);
            LogUtils.d(TAG, "wxshare," + "onSuccess :" + msg);
            ToastUtils.showShort(msg);
        }

    };


    /**
     * Only logs QQ results; the user gets no toast.
     */
    public TencentListener tencentListener = new TencentListener() {
        @Override
        public void onFailed(Exception e) {
            LogUtils.e(TAG, "qq error:" + e.getMessage());
        }

        @Override
        public void onSuccess(String msg) {
            super.onSuccess(msg);
            LogUtils.e(TAG, "onSuccess :qq share result:" + msg);
        }
    };

    /**
     * 分享网页到微信
     *
     * @param scene     分享场景 0 好友, 1 朋友圈
     * @param imgId     一般统一传入IconId
     */
    public void goShare(Context context, final int scene, int imgId, WXchatListener listener) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        msgApi.registerApp("YOUR_WX_APP_ID");
        if (msgApi == null) {
            return;
        } else if (!msgApi.isWXAppInstalled()) {
            listener.onFailed(new Exception("操作失败，请安装微信客户端！"));
            return;
        }
        // 调用api接口，发送数据到微信
        ShareBean mWeixinSharebean = new ShareBean();
        mWeixinSharebean.setIsSwitch(1);

        if (MyApplication.configShareVo == null) {
            mWeixinSharebean.setTitle(context.getString(R.string.app_name));
            mWeixinSharebean.setDescription(context.getString(R.string.share_description));
            mWeixinSharebean.setUrl("http://www.baidu.com");
        } else {
            mWeixinSharebean.setTitle(MyApplication.configShareVo.getTitle());
            mWeixinSharebean.setDescription(MyApplication.configShareVo.getDescription());
            mWeixinSharebean.setUrl(MyApplication.configShareVo.getUrl());
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = mWeixinSharebean.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mWeixinSharebean.getTitle();
        msg.description = mWeixinSharebean.getDescription();
        // Decodes the icon, scales it to 150x150 and recycles the original, which the scaled copy
        // no longer needs.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), imgId);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        thumb.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // With type "webpage", the transaction becomes "webpage" followed by the current
        // millisecond time.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        msgApi.sendReq(req);
    }

    // 分享音频到微信
    public void WXShareSound(String string, int wxScene, final String path, WXchatListener listener) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        msgApi.registerApp("YOUR_WX_APP_ID");
        if (msgApi == null) {
            return;
        }
        if (!msgApi.isWXAppInstalled()) {
            // 未安装微信或微信版本过低
            listener.onFailed(new Exception("操作失败，请安装微信客户端！"));
            return;
        }
        // 调用api接口，发送数据到微信
        WXFileObject file = null;
        // An empty path leaves mediaObject null, so the request carries no file.
        if (!TextUtils.isEmpty(path)) {
            file = new WXFileObject();
            file.filePath = path;
        }

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = file;
        // 发送给朋友圈 WXSceneTimeline
        // 发送给微信好友 WXSceneSession
        // 收藏 WXSceneFavorite
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = string + Long.toString(System.currentTimeMillis());
        req.message = msg;
        req.scene = wxScene;
        msgApi.sendReq(req);
    }

    // 分享图片和文字到微信
    public void WXSharePic(String string, int wxScene, final String path, String text, WXchatListener listener) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例

        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        msgApi.registerApp("YOUR_WX_APP_ID");
        if (msgApi == null) {
            return;
        }
        if (!msgApi.isWXAppInstalled()) {
            // 未安装微信或微信版本过低
            listener.onFailed(new Exception("操作失败，请安装微信客户端！"));
            return;
        }
        // 调用api接口，发送数据到微信
        WXMediaMessage msg = new WXMediaMessage();
        if (TextUtils.isEmpty(path)&&TextUtils.isEmpty(text)){
            ToastUtils.showShort("请输入分享日记");
        }

        if (!TextUtils.isEmpty(path)) {
            WXImageObject imgObj = new WXImageObject();
            imgObj.setImagePath(path);     //设置图片路径
            msg.mediaObject = imgObj;        //分享消息的内容对象
        }


        if (!TextUtils.isEmpty(text)) {
            WXTextObject textObj = new WXTextObject();
            textObj.text = text;            //分享文字
            msg.mediaObject = textObj;       //分享消息的内容对象
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = string + Long.toString(System.currentTimeMillis());
        req.message = msg;
        req.scene = wxScene;
        msgApi.sendReq(req);
    }


    /**
     * A null type gives just the millisecond time; otherwise the type is prefixed, so "webpage"
     * with time 1234 gives "webpage1234".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //----------------------------------qq----------------------------------------------
    private void shareToQQAndQQZONE(int i) {
        Bundle params = new Bundle();
        if (i == 1) {  // QQ空间：分享本地图片
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", mediaPath);
        } else {  // QQ好友：分享网页
            params.putInt("req_type", 1);
            if (MyApplication.configShareVo == null) {
                params.putString("title", context.getString(R.string.app_name));
                params.putString("summary", context.getString(R.string.share_description));
                params.putString("targetUrl", "http://www.baidu.com");
                params.putString("imageUrl", "http://share.example/diary/res/share_icon/share_icon_ac39786e-8fd2-4595-a218-935a3a81ecb2.png");//分享的图片URL
            } else {
                params.putString("title", MyApplication.configShareVo.getTitle());
                params.putString("summary", MyApplication.configShareVo.getDescription());
                params.putString("targetUrl", MyApplication.configShareVo.getUrl());
                params.putString("imageUrl", MyApplication.configShareVo.getIcon());//分享的图片URL
            }
        }
        params.putString("appName", context.getString(R.string.app_name));
        params.putInt("cflag", i);
        TencentHelper.toTencentShare(context, tencentListener, params);
    }


    /**
     * Returns the QQ icon id, or 0 so that MyDialogHelper hides the button.
     */
    private int getQQId(boolean isCanQQ) {
        if (isCanQQ) {
            return R.mipmap.icon_share_qq;
        }
        return 0;
    }

    /**
     * Returns the WeChat icon id, or 0 so that MyDialogHelper hides the button.
     */
    private int showWX(boolean isCanQQ) {
        if (isCanQQ) {
            return R.mipmap.icon_share_weixin;
        }
        return 0;
    }

}
