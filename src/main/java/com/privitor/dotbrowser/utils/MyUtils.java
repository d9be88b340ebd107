/*
 * Static helpers used across the app: they read and update the current user in
 * MyApplication.userInfo, keep settings through PreferenceConfig and SPUtils, fill request
 * metadata, and open activities, dialogs and toasts. isLogin, isVip and isNeedBind all read the
 * same userInfo fields, and isLogin also reads a stored login flag, so their answers depend on
 * getAndSaveUserInfo and cancelUser keeping that object current. The user record is saved by
 * encrypting userInfo.toString() with the key from getPasswordOfAES, the same key decryptString
 * uses. Most setters write one preference key that a matching getter reads back.
 */
package com.privitor.dotbrowser.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import apache.rio.kluas_base.utils.PackageUtil;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.common.nicedialog.OnDialogClickListener;
import com.privitor.dotbrowser.MyApplication;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bean.BaseEntity;
import com.privitor.dotbrowser.bean.request.BaseRequestBean;
import com.privitor.dotbrowser.bean.response.UserVo;
import com.privitor.dotbrowser.dialog.RectangleDialog;
import com.privitor.dotbrowser.dialog.VipHintDialog;
import com.privitor.dotbrowser.message.DataOperatMessage;
import com.privitor.dotbrowser.net.MethodsRequest;
import com.privitor.dotbrowser.net.retrofit.BaseObserver;
import com.privitor.dotbrowser.ui.activity.LoginActivity;
import com.privitor.dotbrowser.ui.activity.NumLockActivity;
import com.privitor.dotbrowser.ui.activity.VipUpdateActivity;
import com.github.zackratos.ultimatebar.UltimateBar;
import com.thl.commonframe.config.PreferenceConfig;
import com.thl.commonframe.http.download.DownloadListener;
import com.thl.commonframe.utils.AESEncrypUtil;
import com.thl.thl_advertlibrary.config.AppBuildConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 工具类，提供通用功能的静态方法
 */
public class MyUtils {


    /**
     * 两个JAVA Bean的数据交换
     *
     * @param target
     * @param source
     * @return
     */
    public static Object objectClone(Object target, Object source) {
        /**
         * 数据交换准则
         * 相同的变量属性名字才会拷贝数据
         * source bean是数据源，是全字段。target bean中的变量是源bean中的子集
         */

        Class cls = source.getClass();
        // Only fields declared directly on the source class are visited, so inherited fields are
        // never copied. The target side also uses getDeclaredField, so a field the target only
        // inherits counts as missing.
        Class ndcls;
        ndcls = target.getClass();
        Field[] fs1 = cls.getDeclaredFields();
        for (Field field : fs1) {
            field.setAccessible(true);
            try {
                // A source field with no field of the same name declared on the target throws
                // NoSuchFieldException. That exception is printed and the loop moves on to the
                // next field.
                Field destField = ndcls.getDeclaredField(field.getName());
                destField.setAccessible(true);
                Object obj = field.get(source);
                // Values are assigned as they are, so object fields in both beans end up pointing
                // to the same instance. Fields with the same name must have compatible types; a
                // mismatch throws IllegalArgumentException, which this catch does not handle.
                destField.set(target, obj);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Returns the same target instance that was passed in, now filled in.
        return target;
    }


    /**
     * 已知ori的格式：
     * xxxddddd",xxxxxxx"data":"dddddtar"zzzzzzz
     * 现在需要使用tar字符串替换ori中的dddddd子串
     * <p>
     * ori data段中被双引号包围的就是要被替换的:
     *
     */
    public static String getAssembleResult(String ori, String tar) {
        // Example: with ori {"data":"abc","k":1} and tar [1,2], the search finds data": at index
        // 2, its colon at 7 and the opening quote of the value at 8.
        int dataTokenIndex = ori.indexOf("data\":");
        int fristColonIndex = ori.indexOf(":", dataTokenIndex + 1);
        int buginIndex = ori.indexOf("\"", fristColonIndex);
        // The prefix stops before the opening quote and the suffix starts after the closing quote,
        // so both quotes are dropped and tar is inserted without them. The example gives
        // {"data":[1,2],"k":1}.
        String prefix = ori.substring(0, buginIndex);
        int buginIndex2 = buginIndex + 1;
        int endIndex = ori.indexOf("\"", buginIndex2);
        String oldValue = ori.substring(buginIndex2, endIndex);
        String suffix = ori.substring(endIndex + 1);
        return prefix + tar + suffix;
    }


    /**
     * Returns the nickname when one is set, then the mobile number with its middle four digits
     * masked, and otherwise an empty string. With no user it also returns "".
     */
    public static String getUserName() {
        if (MyApplication.userInfo == null) {
            return "";
        }
        String nickname = MyApplication.userInfo.getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        } else {
            String maybeMobile = MyApplication.userInfo.getMobile();
            if (!TextUtils.isEmpty(maybeMobile)) {
                // Example: 13812345678 becomes 138****5678. A value without 11 digits in a row is
                // returned unchanged.
                String regex = "(\\d{3})\\d{4}(\\d{4})";
                return maybeMobile.replaceAll(regex, "$1****$2");
            }

        }


        return "";
    }

    /**
     * A user counts as VIP only when getVip() is above zero and isExpired reports that the expiry
     * date has not passed. Zero or a negative vip value never counts.
     */
    public static boolean isVip() {
        if (MyApplication.userInfo == null) {
            return false;
        }
        /**
         * 单纯的判断有没有vip
         */
        if (MyApplication.userInfo.getVip() > 0) {
            return !isExpired();
        }
        return false;
    }

    /**
     * 判断身份有效期
     *
     * @return
     */
    public static boolean isExpired() {
        // Reads userInfo without a null check, so it relies on callers such as isVip having
        // confirmed that a user exists. A positive compareDates result for today against the VIP
        // expiry date means expired; zero or negative means still valid.
        long expiredDay = DateUtils.compareDates(DateUtils.getTodayStr(), MyApplication.userInfo.getVipExpireDate());
        if (expiredDay > 0) {
            return true;
        }
        return false;
    }

    /**
     * 根据用户类型和登录标志判断是否登录
     *
     * @return
     */
    public static boolean isLogin() {
        if (MyApplication.userInfo == null) {
            return false;
        } else {
            // Both conditions are needed: a positive user type and the stored login flag.
            // setLoginFlag(false) alone therefore makes this false, whatever the user type is.
            return MyApplication.userInfo.getUserType() > 0 && hasLoginFlag();

        }
    }

    /**
     * 未登录时提示并跳转到登录界面
     *
     * @param context
     * @return
     */
    public static boolean isNotLoginAndGotoLogin(Context context) {
        // Returns true after it redirects, so the caller can stop its own action. The toast and
        // the activity launch both use the given context.
        if (!MyUtils.isLogin()) {
            MyUtils.showToast(context, "请先登录！");
            context.startActivity(new Intent(context, LoginActivity.class));
            return true;
        } else {
            return false;
        }
    }

    /**
     * 请求成功
     *
     * @param entity
     * @return 成功返回true
     */
    public static boolean isResponseSuccess(BaseEntity entity) {
        // A null response counts as a failure instead of throwing.
        return entity != null && entity.getStatus() == BaseEntity.SUCCESS_CODE;
    }

    /**
     * 响应是否为错误码
     *
     * @param entity
     * @return 错误码返回true
     */
    public static boolean isResponseInvalid(BaseEntity entity) {
        // Unlike isResponseSuccess, entity must be non-null here. A status that is neither
        // SUCCESS_CODE nor ERROR_CODE makes both this method and isResponseSuccess return false.
        return entity.getStatus() == BaseEntity.ERROR_CODE;
    }

    /**
     * encryptString and decryptString both use this key. Text stored under one value can only be
     * read back while the value stays the same, so changing it makes the saved login_info
     * unreadable.
     */
    public static String getPasswordOfAES() {
        return "YOUR_AES_KEY_16B";
    }

    /**
     * 加密
     *
     * @param srcString
     * @return
     */
    public static String encryptString(String srcString) {
        // saveUserToLocal uses this to encrypt the user record before storing it under login_info.
        return AESEncrypUtil.Encrypt(srcString, getPasswordOfAES());
    }

    /**
     * 解密
     *
     * @param dstString
     * @return
     */
    public static String decryptString(String dstString) {
        return AESEncrypUtil.Decrypt(dstString, getPasswordOfAES());
    }

    /**
     * Stamps a request bean with channel, device ID, package name, version, brand and version
     * code, with device type fixed at 2 and withoutToken at 1. The token is set only when a user
     * object exists; otherwise the bean keeps its own default.
     */
    public static void setDeviceInfoToBaseRequestBean(BaseRequestBean baseRequestBean) {
        baseRequestBean.setChannel(AppBuildConfig.getInstance().getChannel());
        baseRequestBean.setDeviceId(MyUtils.getDeviceId(Utils.getApp()));
        baseRequestBean.setDeviceType(2);
        baseRequestBean.setPackageName(AppBuildConfig.getInstance().getPackageName());
        // The version is sent as the letter V followed by the version name.
        baseRequestBean.setVersion("V" + MyUtils.getVersionName());
        baseRequestBean.setWithoutToken(1);
        baseRequestBean.setBrand(android.os.Build.BRAND);
        baseRequestBean.setCode(PackageUtil.getInstance().getVersionCode());
        if (MyApplication.userInfo != null) {
            baseRequestBean.setToken(MyApplication.userInfo.getToken());
        }
    }

    public static String getDeviceId(Context context) {
        return getCustomDeviceID(context);
    }

    /**
     * The ID is a random UUID made on the first call and saved under my_device_id in the default
     * shared preferences. Later calls return that same value until the app data is cleared.
     */
    public static String getCustomDeviceID(Context context) {
        // 从缓存中获取
        String deviceId = PreferenceManager.getDefaultSharedPreferences(context).getString("my_device_id", null);
        if (TextUtils.isEmpty(deviceId)) {
            // 本地没有则生成一个uuid并保存
            deviceId = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the in-memory preferences already hold
            // the new value, so a second call right away reads the same ID.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("my_device_id", deviceId).apply();
        }
        return deviceId;
    }


    /**
     * @return app版本名称
     */
    public static String getVersionName() {
        // If AppBuildConfig throws, a fixed fallback name is returned instead of passing the
        // exception on.
        try {
            return AppBuildConfig.getInstance().getVersionName();
        } catch (Exception e) {
            e.printStackTrace();
            return "V3.1.1";
        }
    }

    public static int getVersionCode() {
        try {
            // -1 signals that the version code could not be read.
            return AppBuildConfig.getInstance().getVersionCode();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }


    /**
     * 通用提示弹框 针对Fragment
     *
     * @param manager
     * @param contentStr
     */
    public static void showCommonDialog(FragmentManager manager, String contentStr) {
        // This Fragment variant shows the dialog through the given manager with the slide
        // animation.
        RectangleDialog.newInstance(contentStr).
                setAnimStyle(R.style.view_slide_anim)
                .show(manager);
    }


    /**
     * 通用提示弹框 针对Activity
     *
     * @param act
     * @param msgId
     */
    public static void showCommonDialog(AppCompatActivity act, int msgId) {
        RectangleDialog dialog = RectangleDialog.newInstance(act.getString(msgId));
        dialog.setAnimStyle(R.style.view_slide_anim);
        dialog.show(act.getSupportFragmentManager());

    }

    /**
     * This variant shows the dialog through MyApplication.fragmentManager, not through the
     * context, and sets no animation style. That manager must already be set when this is called.
     */
    public static void showCommonDialog(Context context, int msgId) {
        RectangleDialog dialog = RectangleDialog.newInstance(context.getString(msgId));
        dialog.show(MyApplication.fragmentManager);
    }

    /**
     * 是否打开数字锁屏
     */
    public static boolean isOpenNumLockWindow() {

        // Reads the same open_float_window key that setOpenNumLockWindow writes, unboxed to a
        // primitive boolean.
        return (boolean) PreferenceConfig.getKeyValue("open_float_window", Boolean.class);


    }

    /**
     * 设置是否打开数字锁屏
     */
    public static void setOpenNumLockWindow(boolean flag) {
        PreferenceConfig.setKeyValue("open_float_window", flag);
    }


    /**
     * 提示绑会员付费用户
     *
     * @return {@code true} :需要绑定
     */
    public static boolean isNeedBind() {
        // Binding is needed for a paying user (vip above zero) whose user type is negative. A user
        // type of zero means neither logged in nor in need of binding.
        if (MyApplication.userInfo != null && MyApplication.userInfo.getVip() > 0 && MyApplication.userInfo.getUserType() < 0) {
            return true;
        }
        return false;
    }


    /**
     * is login flag 判断是否登录的一种方式 ，另外一种是判断用户类型
     *
     * @return
     */
    public static boolean hasLoginFlag() {
        // isLogin combines this flag with the user type; setLoginFlag writes the key.
        return (boolean) PreferenceConfig.getKeyValue("login_flag", Boolean.class);
    }

    /**
     * 口令的包间延时时长
     *
     * @return
     */
    public static int getPackageSpanTimeForPlay() {
        // Read from package_span_time, with 3 returned when it was never set;
        // setPackageSpanTimeForPlay writes the same key.
        return (int) apache.rio.kluas_base.utils.SPUtils.get(MyApplication.mContext, "package_span_time", 3);
    }

    /**
     * 指令的包间延时时长
     *
     * @return
     */
    public static int getChangerSpanTimeForPlay() {
        // Read from changer_span_time, with a default of 3; setChangerSpanTimeForPlay writes the
        // same key.
        return (int) apache.rio.kluas_base.utils.SPUtils.get(MyApplication.mContext, "changer_span_time", 3);
    }

    public static void setPackageSpanTimeForPlay(int minutes) {
        apache.rio.kluas_base.utils.SPUtils.put(MyApplication.mContext, "package_span_time", minutes);
    }

    public static void setChangerSpanTimeForPlay(int minutes) {
        apache.rio.kluas_base.utils.SPUtils.put(MyApplication.mContext, "changer_span_time", minutes);
    }

    /**
     * 设置登录成功的标志位 见 {@link MyUtils#hasLoginFlag}
     *
     * @param isLogin
     */
    public static void setLoginFlag(boolean isLogin) {
        PreferenceConfig.setKeyValue("login_flag", isLogin);
    }

    /**
     * 标记已了解QQ和微信发送的提示
     */
    public static void setHasLearnSendQQOrWX() {
        // Stored as the integer 1. hasLearnSendQQOrWX treats any positive value as acknowledged
        // and the default 0 as not yet acknowledged.
        apache.rio.kluas_base.utils.SPUtils.put(MyApplication.mContext, "send_hint_sure", 1);
    }

    /**
     * 是否已了解QQ和微信发送的提示
     */
    public static boolean hasLearnSendQQOrWX() {
        if ((int) apache.rio.kluas_base.utils.SPUtils.get(MyApplication.mContext, "send_hint_sure", 0) > 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 取消用户的登录状态
     *
     * @param context
     */
    public static void cancelUser(Context context) {
        // The flag is cleared first, so isLogin returns false even when no user object exists.
        setLoginFlag(false);
        if (MyApplication.userInfo != null) {
            // Replaces the user with a new UserVo that keeps only the token and the ID. VIP,
            // nickname and mobile are dropped, while later requests still carry the token. The
            // reduced record is then saved.
            UserVo newUserVo = new UserVo();
            newUserVo.setToken(MyApplication.userInfo.getToken());
            newUserVo.setId(MyApplication.userInfo.getId());
            MyApplication.userInfo = newUserVo;
            saveUserToLocal(context);
        }
    }


    public static void saveUserToLocal(Context context) {
        // Requires MyApplication.userInfo to be non-null. The user's toString output is encrypted
        // and stored under login_info, replacing any earlier value.
        apache.rio.kluas_base.utils.SPUtils.put(context, "login_info", MyUtils.encryptString(MyApplication.userInfo.toString()));
    }


    public static void optimizeRecyclerView(RecyclerView rv) {
        // Removing the item animator and declaring a fixed size skip animation and re-measuring
        // when the adapter updates. Turning off nested scrolling lets an enclosing scroll
        // container handle the scrolling.
        rv.setItemAnimator(null);
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
    }

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * 提示升级为会员用户, 作用于fragment
     *
     * @param context
     * @param manager
     */
    public static void hintUpdateVip(final Context context, FragmentManager manager) {
        // The dialog closes when touched outside. The cancel button gets no listener, and confirm
        // opens VipUpdateActivity with the context captured here.
        VipHintDialog.newInstance("注册会员", "该功能为会员专属，开启\n会员享受更多特权。")
                .setOutCancel(true)
                .setAnimStyle(R.style.view_slide_anim)
                .setCancel("稍后开通", null)
                .setConfirm("开通会员", new OnDialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyUtils.startActivity(context, VipUpdateActivity.class);

                    }
                }).show(manager);
    }

    /**
     * 跳转到开通会员界面
     *
     * @param context
     */
    public static void gotoUpdateVip(Context context) {
        startActivity(context, VipUpdateActivity.class);
    }

    /**
     * 跳转到登录界面
     *
     * @param context
     */
    public static void hintLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }


    public static String dateToString(Date date, String fmString) throws Exception {
        // A new SimpleDateFormat is built on each call, using the default locale. An invalid
        // pattern throws IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(fmString);
        return sdf.format(date);
    }


    /**
     * 将字符串类型转换成日期（Date）类型
     *
     * @param timeString
     * @return
     * @throws Exception
     */
    public static Date stringToDate(String timeString, String format) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Parsing is lenient by default. A string that does not match the pattern throws
        // ParseException, which is passed on through the throws clause.
        return sdf.parse(timeString);
    }


    /**
     * 显示Toast，短时间
     *
     * @param context
     * @param msg
     */
    public static void showToast(Context context, String msg) {
        // Uses the short duration with the caller's context.
        showToast(context, msg, Toast.LENGTH_SHORT);
    }


    public static void showToast(final String msg) {
        // Does nothing while the application context is not yet set; otherwise it shows a long
        // toast.
        if (MyApplication.mContext == null) {
            return;
        }
        showToast(MyApplication.mContext, msg, Toast.LENGTH_LONG);
    }

    public static void showToast(final Context context, final String toast, final int duration) {
        // Lets this run from any thread: the toast is made and shown on the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(context, toast, duration).show();
            }
        });

    }

    public static boolean isMyDebug() {
        // 专属调试方法
        return false;
    }

    /**
     * 在设置界面更新个人信息
     *
     * @param update 是否需要刷新界面
     */
    public static void getAndSaveUserInfo(boolean update) {
        // The user is fetched asynchronously, so the caller keeps seeing the old userInfo until
        // the callback runs. A response that is not a success leaves the current user untouched.
        MethodsRequest.getUserInfo(new BaseObserver<BaseEntity<UserVo>>() {
            @Override
            public void onNext(BaseEntity<UserVo> userInfo) {
                if (MyUtils.isResponseSuccess(userInfo)) {
                    // userInfo is replaced before the null check. A success response with no data
                    // therefore clears the current user and shows a toast.
                    MyApplication.userInfo = userInfo.getData();
                    if (MyApplication.userInfo != null) {
                        LogUtils.d("thl: 更新用户信息" + MyApplication.userInfo.toString());
                        MyUtils.saveUserToLocal(MyApplication.mContext);
                        // 刷新用户界面界面
                        if (update) {
                            // Both events are posted only when update is true: the UserVo itself,
                            // then a PAY_SUCCESS message for subscribers.
                            EventBus.getDefault().post(MyApplication.userInfo);
                            EventBus.getDefault().post(new DataOperatMessage(DataOperatMessage.PAY_SUCCESS));
                        }
                    } else {
                        MyUtils.showToast(MyApplication.mContext, "没有更新到用户信息");
                    }
                }
            }
        });
    }


    /**
     * 获取图片在mipmap下的id
     *
     * @param context
     * @param name
     * @return
     */
    public static int getMipmapResId(Context context, String name) {
        // getIdentifier looks the resource up by its string name and returns 0 when none of that
        // name and type exists.
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }

    /**
     * 获取图片在raw下的id
     *
     * @param context
     * @param name
     * @return
     */
    public static int getRawResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }


    public static void restartApplication(Context context) {
        // Launches the app's launcher activity. FLAG_ACTIVITY_CLEAR_TOP finishes any activities
        // above an existing instance of it in the task.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    //删除数组中与指定字符串相同的元素
    public static String[] delArrayItem(String[] strArray, String delStr) {
        // Example: {"a","b","a"} with "a" gives {"b"}. Kept items stay in their order, and a null
        // delStr removes nothing. Each array element must be non-null, because equals is called on
        // it.
        List<String> strList = new ArrayList<String>();
        //遍历数组，将不需要删除的元素添加到list
        for (int i = 0; i < strArray.length; i++) {
            //保留不需要删除的元素
            if (!strArray[i].equals(delStr)) {
                strList.add(strArray[i]);
            }
        }
        //定义新数组长度为list长度
        String[] strArrayNew = new String[strList.size()];
        //将list里的元素放到新数组中
        strList.toArray(strArrayNew);

        return strArrayNew;
    }

    public static final int getColor(Context context, int id) {
        // From API 23, ContextCompat resolves the colour with the context's theme; older versions
        // use the Resources call instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(context, id);
        } else {
            return context.getResources().getColor(id);
        }
    }

    /**
     * A null bundle starts the activity with no extras.
     */
    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void startActivityThenKill(Activity activity, Class<?> cls) {
        startActivityThenKill(activity, cls, null);
    }

    public static void startActivityThenKill(Activity activity, Class<?> cls, Bundle bundle) {
        // The new activity is started before the current one is finished.
        startActivity(activity, cls, bundle);
        activity.finish();
    }

    public static void readyGoForResult(Activity activity, Class<?> cls, int requestCode) {
        readyGoForResult(activity, cls, requestCode, null);
    }

    public static void readyGoForResult(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back to the calling activity's onActivityResult with the same
        // requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void downloadVoice(final String url, final String fileName) {
        // Only the downloaded file's path is logged. Start, progress and failure are ignored, so
        // callers get no signal when the download completes.
        MethodsRequest.downloadWaterMark(url, fileName, new DownloadListener() {
            @Override
            public void onStartDownload() {
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFinishDownload(File file) {
                LogUtils.d("thl aaa ", "onFinishDownload:" + file.getAbsolutePath());
            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }

    /**
     * 是否处于切换了手机的后台
     *
     * @param context 上下文
     * @return 切换了手机的后台返回true，否则false
     */
    public static boolean isAppOnBackground(Context context) {
        // Asks for the single topmost task and reports background when that task's top activity
        // belongs to another package. An empty list counts as foreground.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (!runningTaskInfos.isEmpty()) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                LogUtils.d("thl ddd topActivity" + topActivity.getClassName() + " " + topActivity.getPackageName());
                LogUtils.d("thl ddd context " + context.getPackageName());
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否处于锁屏状态
     *
     * @param context 上下文
     * @return 处于锁屏状态返回true，否则false
     */
    public static boolean isLockScreeen(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Only the screen's power state is checked: a screen that is off counts as locked, and a
        // lit screen counts as unlocked.
        boolean isScreenOn = powerManager.isScreenOn();
        return !isScreenOn;
    }

    /**
     * 设置沉浸式状态栏
     *
     * @param activity
     */
    public static void setImmersionBar(Activity activity) {
        UltimateBar.Companion.with(activity)
                // 状态栏暗色，你可以尝试根据你的颜色来判断状态栏应该亮色还是暗色
                .statusDark(true)
                .statusDrawable2(null)
                // 不使用导航栏
                .applyNavigation(false)
                .navigationDark(false)
                .navigationDrawable2(null)
                .create()
                .immersionBar();
    }

    /**
     * 获取数字锁屏的密码
     *
     * @return
     */
    public static String getNumLockPassword() {
        // Reads the same cipher_number key that setNumLockPassword writes.
        return (String) PreferenceConfig.getKeyValue("cipher_number", String.class);
    }

    /**
     * 设置数字锁屏密码
     *
     * @param pass
     */
    public static void setNumLockPassword(String pass) {
        PreferenceConfig.setKeyValue("cipher_number", pass);
    }

    /**
     * 设置头像图片的地址
     *
     * @param url
     */
    public static void setHeaderImagePath(String url) {
        PreferenceConfig.setKeyValue("header_image", url);
    }

    public static String getHeaderImagePath() {
        return (String) PreferenceConfig.getKeyValue("header_image", String.class);
    }

    /**
     * 设置用户选择的名字
     *
     * @param name
     */
    public static void setNickName(String name) {
        PreferenceConfig.setKeyValue("nick_name", name);
    }

    /**
     * 获取用户选择的名字
     *
     * @return
     */
    public static String getNickName() {
        return (String) PreferenceConfig.getKeyValue("nick_name", String.class);
    }

    /**
     * 设置明星的拼音
     *
     * @param name
     */
    public static void setStarPinyin(String name) {
        PreferenceConfig.setKeyValue("star_pinyin", name);
    }

    /**
     * 获取明星的拼音
     *
     * @return
     */
    public static String getStarPinyin() {
        return (String) PreferenceConfig.getKeyValue("star_pinyin", String.class);
    }

    /**
     * 设置明星的名字
     *
     * @param name
     */
    public static void setStarName(String name) {
        PreferenceConfig.setKeyValue("star_name", name);
    }

    /**
     * 获取明星的名字
     *
     * @return
     */
    public static String getStarName() {
        return (String) PreferenceConfig.getKeyValue("star_name", String.class);
    }

    /**
     * 设置名字的图标
     *
     * @param resId
     */
    public static void setLuckyIcon(int resId) {
        PreferenceConfig.setKeyValue("lucky_icon", resId);
    }

    /**
     * 获取名字的图标
     *
     * @return
     */
    public static int getLuckyIcon() {
        return (int) PreferenceConfig.getKeyValue("lucky_icon", Integer.class);
    }

    /**
     * 如果设置开启数字锁屏的显示
     *
     * @param context
     */
    public static void showNumLockActivity(Context context) {
        // The lock screen opens only when a password has been saved and the switch is on; if
        // either is missing, nothing happens.
        if (!TextUtils.isEmpty(MyUtils.getNumLockPassword()) && isOpenNumLockWindow()) {
            startActivity(context, NumLockActivity.class);
        }
    }

    /**
     * 设置是否已知道提醒，已知道则不再显示
     *
     * @param known
     */
    public static void setKnownTipView(boolean known) {
        PreferenceConfig.setKeyValue("show_know_tip", known);
    }

    /**
     * 获取显示知道了提醒的状态，一次性的
     *
     * @return
     */
    public static Boolean isShowKnownTipView() {
        // Returns the opposite of the stored flag, so the tip keeps showing until
        // setKnownTipView(true) is called.
        return !(boolean) PreferenceConfig.getKeyValue("show_know_tip", Boolean.class);
    }

    public static String getUserId() {
        // Returns "" when there is no user, and otherwise the ID converted to text.
        if (MyApplication.userInfo == null) {
            return "";
        }
        String userId = String.valueOf(MyApplication.userInfo.getId());
        if (!TextUtils.isEmpty(userId)) {
            return userId;
        }
        return "";
    }


}
