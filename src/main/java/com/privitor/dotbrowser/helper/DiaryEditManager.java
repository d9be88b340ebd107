/*
 * Bridges a rich-text diary editor and stored diary records. A diary's HTML is split into pieces
 * that are added to the editor one by one on the main thread. Picked pictures and divider lines
 * are scaled, drawn and saved on the io scheduler, then inserted into the editor in order. The
 * editor's contents are serialised back into HTML, a title, a first-picture thumbnail and dates on
 * a DiaryBean. Loading and insert subscriptions are kept so onDestory can dispose them, and static
 * queries read undeleted diaries from LitePal.
 */
package com.privitor.dotbrowser.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bean.DiaryBean;
import com.privitor.dotbrowser.bean.DiaryCoverBean;
import com.privitor.dotbrowser.config.MyConstant;
import com.privitor.dotbrowser.utils.BitmapUtils;
import com.privitor.dotbrowser.utils.FileUtils;
import com.privitor.dotbrowser.utils.GraphicUtils;
import com.privitor.dotbrowser.utils.MyUtils;
import com.privitor.dotbrowser.utils.StringUtils;
import com.rx.img.bean.Image;
import com.brinoria.xrichtext.EditInfo;
import com.brinoria.xrichtext.Font;
import com.brinoria.xrichtext.RichTextEditor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class DiaryEditManager {
    Activity activity;
    RichTextEditor editor;
    //记录最后插入是否为图片
    boolean isImageLast = false;
    /**
     * Reset to false at the start of each getDiaryBeanFromData call, then set true when a new
     * thumbnail is saved or the background differs.
     */
    boolean isOtherChanged = false;//封面，背景是否发生了变化
    /**
     * Counted up once for each picture in insertImagesSync (before its decode is tried) and once
     * for each image piece in loadDataSync. Nothing here resets it.
     */
    public int imageInsertedNum = 0;//已插入图片个数
    private ProgressDialog insertDialog;
    /**
     * Read once in the constructor and used as the target bounds when inserted pictures are scaled
     * down.
     */
    private int screenWidth, screenHeight;
    /**
     * Font of the most recent font-tagged text piece seen while loading. A plain text piece resets
     * it to null, and it styles the empty text field added after a trailing picture.
     */
    Font curFont;
    /**
     * Holds the one loading subscription so onDestory can stop a load that is still emitting.
     */
    private Disposable subsLoading;
    private final CompositeDisposable subsInsert = new CompositeDisposable();
    /**
     * The date string given at construction. It is written as the update date on every save and as
     * the create date only when the bean has none.
     */
    String curTime;
    private static final int cutTitleLength=6000;//标题栏截取的字符数量

    /**
     * The progress dialog is built here, because insertImagesSync shows it without creating it.
     */
    public DiaryEditManager(Activity activity, RichTextEditor editor, String dateStr) {
        this.activity = activity;
        this.editor = editor;
        initialProcessDialog();
        screenWidth = GraphicUtils.getScreenWidth(activity);
        screenHeight = GraphicUtils.getScreenHeight(activity);
        curTime = dateStr;
    }

    /**
     * After subsInsert is disposed, RxJava disposes any later subscription added to it at once, so
     * inserts started after this call do not run.
     */
    public void onDestory() {
        if (subsLoading != null && !subsLoading.isDisposed()) {
            subsLoading.dispose();
        }
        if (subsInsert != null && !subsInsert.isDisposed()) {
            subsInsert.dispose();
        }
    }

    public Font getCurFont() {
        return curFont;
    }

    private void initialProcessDialog() {
        insertDialog = new ProgressDialog(activity);
        insertDialog.setMessage("正在插入图片...");
        // Tapping outside only hides the dialog; the insert subscription keeps running and
        // dismisses it again when it ends.
        insertDialog.setCanceledOnTouchOutside(true);
    }

    public boolean isOtherChanged() {
        return isOtherChanged;
    }

    /**
     * 生成可编辑的HTML内容文本
     */
    public String getEditData() {
        // Text items are appended as they are and pictures as img tags. If building the data
        // throws, the HTML gathered up to that point is returned.
        StringBuilder sb = new StringBuilder();
        try {
            List<RichTextEditor.EditData> dataList = editor.buildEditData();
            for (RichTextEditor.EditData itemData : dataList) {
                if (itemData.inputStr != null) {
                    sb.append(itemData.inputStr);
                } else if (itemData.imagePath != null) {
                    sb.append("<img src=\"").append(itemData.imagePath).append("\"/>");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public void insertImagesSync(final List<Image> images) {
        // Shown on the calling thread before the work moves to the io scheduler, and dismissed in
        // both onComplete and onError.
        insertDialog.show();
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            try {
                editor.measure(0, 0);
                for (Image imagePath : images) {
                    imageInsertedNum++;
                    // Each picture is decoded within the screen width and height, then saved to
                    // the cache picture folder under a name starting with the current millisecond
                    // time and a dash.
                    Bitmap bitmap = BitmapUtils.getSmallBitmap(imagePath.path, screenWidth, screenHeight, false);
                    String imagePathNew = BitmapUtils.saveToSdCard(FileUtils.getCachePicPath(activity) + System.currentTimeMillis() + "-", activity, bitmap);
                    // Paths are emitted in list order. Because of observeOn, the editor inserts
                    // them one at a time on the main thread in that same order.
                    emitter.onNext(imagePathNew);
                }
                emitter.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                // One picture that fails ends the whole batch. Pictures already emitted stay in
                // the editor and the rest are skipped.
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Both insert methods add their subscription to subsInsert so onDestory
                        // can dispose every insert still running.
                        subsInsert.add(d);
                    }

                    @Override
                    public void onNext(String imagePath) {
                        editor.insertImage(imagePath);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (insertDialog != null) {
                            insertDialog.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (insertDialog != null) {
                            insertDialog.dismiss();
                        }
                    }
                });
    }

    //插入分隔线
    public void insertLineSync(Context context) {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            try {
                editor.measure(0, 0);
                // The loop body runs once, so each call produces a single line image.
                for (int i = 0; i < 1; i++) {
                    // The divider is a bitmap as wide as the screen and 1 dp high, with the
                    // shape_hori_line drawable stretched over it.
                    Bitmap bitmap = Bitmap.createBitmap(ScreenUtils.getScreenWidth(), GraphicUtils.dp2px(1), Bitmap.Config.ARGB_8888);
                    Drawable drawable = context.getDrawable(R.drawable.shape_hori_line);
                    Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    drawable.draw(canvas);
                    // Saved like an inserted picture, and the editor then inserts it by path with
                    // insertLine instead of insertImage.
                    String imagePathNew = BitmapUtils.saveToSdCard(FileUtils.getCachePicPath(activity) + System.currentTimeMillis() + "-", activity, bitmap);
                    emitter.onNext(imagePathNew);
                }
                emitter.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        subsInsert.add(d);
                    }

                    @Override
                    public void onNext(String imagePath) {
                        editor.insertLine(imagePath);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Loading runs on the io scheduler and updates the editor on the main thread. The returned
     * value is curFont as it stands when the call returns, before these pieces are handled.
     */
    public Font loadDataSync(final String html, ImageView imgAlignment) {
        // Cleared so a trailing empty text field is added only if the last piece of this load is a
        // picture.
        isImageLast = false;
        Observable.create((ObservableOnSubscribe<String>) emitter -> showEditData(emitter, html))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        subsLoading = d;
                    }

                    @Override
                    public void onNext(String text) {
                        try {
                            if (editor != null) {
                                // A piece counts as a picture only when it contains both "<img"
                                // and "src=". Its src value is appended after the editor's current
                                // last item.
                                if (text.contains("<img") && text.contains("src=")) {
                                    imageInsertedNum++;
                                    String imagePath = StringUtils.getImgSrc(text);
                                    editor.addImageViewAtIndex(editor.getLastIndex(), imagePath);
                                    isImageLast = true;
                                } else {
                                    isImageLast = false;
                                    LogUtils.d("thl ddd text:" + text);
                                    // For a piece such as a font element wrapping some text, the
                                    // size, color, style, line and gravity parsed from the tag
                                    // become curFont, and only the inner content goes into the new
                                    // text field.
                                    if (text.contains("<font") && text.contains("font>")) {
                                        LogUtils.d("thl ddd 11111111:");
                                        EditInfo editInfo = StringUtils.getEditInfoFormSrc(text);
                                        LogUtils.d("thl ddd 2222222:" + editInfo.size + " color:" + editInfo.color);
                                        curFont = new Font(editInfo.size, editInfo.color, editInfo.typeStyle, editInfo.line, editInfo.gravity);
                                        LogUtils.d("thl ddd editInfo.content:" + editInfo.content);
                                        editor.addEditTextAtIndex(editor.getLastIndex(), editInfo.content, curFont);

                                        // The alignment button shows one of three icons: left,
                                        // center, or the TOP|RIGHT combination. Any other gravity
                                        // leaves the icon unchanged.
                                        if (curFont != null) {
                                            if (curFont.gravity == Gravity.LEFT) {
                                                imgAlignment.setImageResource(R.mipmap.icon_xzdqq);
                                            } else if (curFont.gravity == Gravity.CENTER) {
                                                imgAlignment.setImageResource(R.mipmap.icon_jizhdqq);
                                            } else if (curFont.gravity == (Gravity.TOP | Gravity.RIGHT)) {
                                                imgAlignment.setImageResource(R.mipmap.icon_xyydqq);
                                            }
                                        }
                                    } else {
                                        // Plain text without a font tag is added with no font and
                                        // clears curFont.
                                        curFont = null;
                                        editor.addEditTextAtIndex(editor.getLastIndex(), text, null);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Errors are caught for each piece, so one bad piece is skipped and
                            // later pieces still load.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        if (editor != null) {
                            // When the HTML ends in a picture, an empty text field with the last
                            // font is added after it.
                            if (isImageLast) {
                                editor.addEditTextAtIndex(editor.getLastIndex(), "",curFont);
                            }
                        }
                    }
                });
        return curFont;
    }

    /**
     * True when curBackground differs from the stored value; null and "" both mean no background,
     * so clearing a stored background counts as a change.
     */
    private boolean isDiffBackground(DiaryBean curDiaryBean, String curBackground) {
        // Example: stored null and current "" both map to "", so this returns false. Stored "bg1"
        // and current null gives "bg1" against "", so it returns true.
        if (!TextUtils.equals(TextUtils.isEmpty(curDiaryBean.getBackground()) ? "" : curDiaryBean.getBackground(), TextUtils.isEmpty(curBackground) ? "" : curBackground)) {
            return true;
        }
        return false;
    }

    //根据当前editor中的数据，设置diaryBean中的属性值，最终返回
    public DiaryBean getDiaryBeanFromData(DiaryBean diaryBean, String curBackground) {
        isOtherChanged = false;//初始化置为false
        StringBuilder sb = new StringBuilder();
        StringBuilder sb_title = new StringBuilder();
        // Stays "" when the diary has no pictures or every thumbnail attempt fails, and is then
        // stored as the first image path.
        String imagePathSmall = "";//第一张图片的小图路径
        // Compared against the bean's stored background before setBackground runs below.
        boolean isDiffBackground = isDiffBackground(diaryBean, curBackground);
        try {
            List<RichTextEditor.EditData> dataList = editor.buildEditData();
            for (RichTextEditor.EditData itemData : dataList) {
                if (itemData.inputStr != null) {
                    sb.append(itemData.inputStr);
                    LogUtils.d("thl ddd [getDiaryBeanFromData] content:" + itemData.inputStr);
                    // The title collects only the parsed content of each text item, so tags and
                    // pictures do not appear in it.
                    EditInfo editInfo = StringUtils.getEditInfoFormSrc(itemData.inputStr);
                    sb_title.append(editInfo.content);
                } else if (itemData.imagePath != null) {
                    if (TextUtils.isEmpty(imagePathSmall)) {//只为第一张图片生成小图
                        LogUtils.d("thl ddd [getDiaryBeanFromData] diaryBean.getFirstImagePath():" + diaryBean.getFirstImagePath());
                        // Only the first picture that gets a thumbnail counts. A new one is made
                        // unless the stored path equals this picture's path with "small" appended.
                        if (diaryBean.getFirstImagePath() == null || !diaryBean.getFirstImagePath().equals(itemData.imagePath + "small")) {//第一张图片发生了变化
                            // A picture that cannot be read or saved (e.g. its file is gone) gets no
                            // thumbnail; the next picture is tried and the rest is still stored.
                            try {
                                int requiredWidth = GraphicUtils.dp2px(60);
                                LogUtils.d("thl ddd [getDiaryBeanFromData] imagePath:" + itemData.imagePath);
                                Bitmap bitmap = BitmapUtils.getSmallBitmap(itemData.imagePath, requiredWidth, requiredWidth, false);
                                // Saved with this picture's path plus "small" as the first
                                // argument.
                                imagePathSmall = BitmapUtils.saveToSdCard(itemData.imagePath + "small", activity, bitmap);
                                isOtherChanged = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {//沿用原有的小图
                            imagePathSmall = diaryBean.getFirstImagePath();
                        }

                    }

                    // Every picture is written into the content as an img tag, including those
                    // after the first one.
                    sb.append("<img src=\"").append(itemData.imagePath).append("\"/>");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Bean fields are set even if building the editor data threw, using whatever was gathered
        // before the error.
        diaryBean.setFirstImagePath(imagePathSmall);
        diaryBean.setContent(sb.toString());
        String title = sb_title.toString();
        // Example: a 7000-character title keeps its first 6000 characters and is then trimmed.
        // Shorter titles are only trimmed.
        if (title.length() > cutTitleLength) {
            diaryBean.setTitle(title.substring(0, cutTitleLength).trim());
        } else if (title.length() == 0) {
            diaryBean.setTitle("");
        } else {
            diaryBean.setTitle(title.trim());
        }


        // The create date is set only once, on the first save of a diary that has none.
        if (TextUtils.isEmpty(diaryBean.getCreateDate())) {
            LogUtils.d("thl ddd curTime:" + curTime);
            diaryBean.setCreateDate(curTime);
        }

        diaryBean.setUpdateDate(curTime);//记录最后更新时间

        if (isDiffBackground) {
            diaryBean.setBackground(curBackground);
            isOtherChanged = true;
        }

        return diaryBean;
    }

    //是否是VIP背景，在非VIP状态下，不能选择VIP背景
    public boolean isVipBackground(String curBackgroundName) {
        // Returns true only when the name matches a background listed at one of
        // MyConstant.vipIndexes and the user is not VIP. For VIP users it is always false.
        boolean isVip = false;
        for (int i = 0; i < MyConstant.vipIndexes.length; i++) {
            if (curBackgroundName.equals(MyConstant.backgroundNames[MyConstant.vipIndexes[i]])) {
                isVip = true;
                break;
            }
        }
        return !MyUtils.isVip() && isVip;
    }


    protected void showEditData(ObservableEmitter<String> emitter, String html) {
        try {
            // The HTML is cut into pieces around img tags. The pieces are emitted in order, and
            // the stream completes after the last one.
            List<String> textList = StringUtils.cutStringByImgTag(html);
            for (int i = 0; i < textList.size(); i++) {
                String text = textList.get(i);
                emitter.onNext(text);
            }
            emitter.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }


    //从本地数据库中获取前100条数据用于封面展示
    public static List<DiaryCoverBean> getCoverFromDB() {
        List<DiaryCoverBean> diaryBeans = new ArrayList<>();
        try {
            // Diaries whose deletedState is not 1, sorted by title descending and capped at 100.
            // The false argument to find means associated models are not loaded eagerly. On an
            // error the empty list is returned.
            diaryBeans = LitePal.where("deletedState != 1")
                    .order("title desc")
                    .limit(100)
                    .find(DiaryCoverBean.class, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diaryBeans;
    }

    //从本地数据库中获取全部日记数据
    public static List<DiaryBean> getDiaryFromDB() {
        List<DiaryBean> diaryBeans = new ArrayList<>();
        try {
            // Uses the same filter and order as getCoverFromDB, but with no limit.
            diaryBeans = LitePal.where("deletedState != 1")
                    .order("title desc")
                    .find(DiaryBean.class, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diaryBeans;
    }


}
