/*
 * Lets the user create a new target, or edit one passed in through the intent, then checks the
 * form and stores it with LitePal. initializeView reads the extras and fills the icon, title,
 * prompt switch, color grid, date labels and one shared date picker, and initData then fills the
 * statement. The icon can be replaced by picking an image and sending it to an external crop
 * activity, whose result comes back through onActivityResult. Start and end times live both in a
 * start-end label and in the m* fields, which setTime and its dialog keep in step. Saving runs its
 * checks in order, writes the bean, posts it on EventBus and finishes the screen.
 */
package com.privitor.dotbrowser.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.adapter.ColorChooseAdapter;
import com.privitor.dotbrowser.bean.TargetBean;
import com.privitor.dotbrowser.custom.datepicker.CustomDatePicker;
import com.privitor.dotbrowser.dialog.DoubleTimePickerDialog;
import com.privitor.dotbrowser.message.TargetMessage;
import com.privitor.dotbrowser.utils.DateUtils;
import com.privitor.dotbrowser.utils.FileUtils;
import com.privitor.dotbrowser.utils.GraphicUtils;
import com.privitor.dotbrowser.utils.MyUtils;
import com.rx.img.RxImagePicker;
import com.rx.img.bean.Image;
import com.thl.framework.statusbar.StatusBarTransluteUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * Also acts as the color grid's click listener: the adapter is given this activity and reports the
 * picked index to onItemClick.
 */
public class TargetCreateActivity extends MyBaseAppActivity implements ColorChooseAdapter.OnItemClickListener {

    @BindView(R.id.tv_start_end_time)
    TextView startEndTimeTv;
    @BindView(R.id.text_start_date)
    TextView startDateTextView;
    @BindView(R.id.text_end_date)
    TextView endDateTextView;
    @BindView(R.id.btn_add_target)
    Button targetIcon;
    @BindView(R.id.imageview_icon)
    ImageView iconView;
    @BindView(R.id.imageView_target_bg)
    ImageView colorImageView;
    @BindView(R.id.recyclerView_habit_color_choose)
    RecyclerView habitRecyclerView;
    @BindView(R.id.pub_title_menu_text)
    TextView menuText;
    @BindView(R.id.pub_title_menu_img)
    ImageView saveImageView;
    @BindView(R.id.tv_encouraging_statement)
    EditText statementInput;
    @BindView(R.id.et_input_content)
    EditText targetInput;
    @BindView(R.id.switch_sign_in_success_hint)
    Switch successHint;

    /**
     * Request code passed to startActivityForResult for the crop intent; onActivityResult acts on
     * a finished result only when it carries this code.
     */
    protected static final int REQUEST_CROP = 19;
    /**
     * Written by setTime and by its two dialog listeners. Each listener changes its own half and
     * rebuilds the label from these fields for the other half.
     */
    int mStartHour = 0;
    int mStartMinute = 0;
    int mEndHour = 23;
    int mEndMinute = 59;
    /**
     * True only when a TargetBean came in under "target_edit". It makes initData use the stored
     * statement and skips the duplicate-title check when saving.
     */
    boolean isEdit = false;
    private TargetBean targetBean;

    /**
     * curDate and defaultEndDate are the dates the picker opens on. They are set once in
     * initialDateView and are not updated by later picks. endTime, 3650 days ahead at midnight, is
     * the picker's upper bound.
     */
    private String curTime;
    private String curDate;
    private String defaultEndDate;
    private String endTime;

    /**
     * curColor is the chosen palette color and curPosition its index in colors; onItemClick sets
     * both from the same index.
     */
    private int curColor;
    private int curPosition;
    /**
     * iconName names a mipmap resource and iconPath an image file in the cache directory. When
     * both are set, saveBean keeps only iconPath.
     */
    private String iconName;
    private String targetTitle;
    private String iconPath;
    /** iconPath as it was before the running crop, kept for a crop that leaves no file. */
    private String lastIconPath;
    private ColorChooseAdapter colorChooseAdapter;
    /**
     * Tells the shared date picker's result handler which label to write: true for the start date,
     * false for the end date.
     */
    private boolean isStartListener = true;

    /**
     * Pool of encouraging statements. randomToSetStatementInput picks one at random, and touching
     * the refresh icon on the statement field picks again.
     */
    private String[] statments = {
            "学会在雨中翩翩起舞",
            "不轻言停止和放弃",
            "风雨过后，一定会有美丽的彩虹",
            "征服畏惧建立自信",
            "百折不挠，坚定信念",
            "勇士去劈风破浪",
            "路虽有曲折，不可半途而废",
            "爱拼才会赢",
            "努力方能活出自己",
            "微笑着面对一切",
            "千锤百炼始成钢，百折不挠终成才",
            "梅花香自苦寒来",
            "长风破浪会有时",
            "吾日三省吾身",
            "千淘万漉虽辛苦,吹尽狂沙始到金",
            "千磨万击还坚劲，任尔东西南北风",
            "路漫漫其修远兮，吾将上下而求索",
            "不经一番寒彻骨，怎得梅花扑鼻香",
            "精卫衔微木，将以填沧海",
            "锲而不舍，金石可镂",
            "人生贵在坚持，生活如此，事业亦是如此",
            "一寸光阴不可轻",
            "三更灯火五更鸡，正是男儿读书时",
            "黑发不知勤学早，白首方悔读书迟",
            "咬定青山不放松，立根原在破岩中",
            "\u9075\u9053\u800c\u884c\uff0c\u4f39\u5230\u534a\u987b\u52aa\u529b",
            "会心不远，欲登绝顶莫辞劳",
            "精诚所至，金石为开",
            "苦心人天不负",
            "有志者事竟成",
            "少壮不努力，老大徒伤悲",
            "业精于勤，荒于嬉",
            "绳锯木断，水滴石穿",
            "日日行，不怕千万里",
            "常常做，不怕千万事",
            "一寸光阴一寸金",
            "积土而为山，积水而为海",
            "锲而不舍，金石可镂",
            "人生难得几回搏，此时不搏待何时",
            "不飞则已，一飞冲天",
            "天行健，君子以自强不息",
            "世上无难事，只要肯登攀",
    };
    /**
     * Palette of ARGB color ints. The grid shows them in rows of six, and the adapter and
     * onItemClick pass around an index into this array.
     */
    private int[] colors = {
            -468360,
            -298123,
            -71964,
            -887099,
            -1930616,
            -4819214,
            -7679007,
            -3161946,
            -8338839,
            -1289664,
            -6650699,
            -1641729,
            -3477511,
            -1578758,
            -532040,
            -937561,
            -4936234,
            -10374684,
    };



    @Override
    protected void onResume() {
        super.onResume();
        // Set back to true each time the screen returns to the foreground; onIconClicked and
        // onActivityResult clear it while the picker or crop is running.
        isNumberLockShowForCur = true;
    }

    /**
     * Reads "icon_name", "target_title" and "target_edit" from the intent. An edit bean gets a
     * save label; otherwise the title text depends on whether a preset title came in. The init
     * calls keep this order because initialIconInfo replaces the extras with the bean's values
     * before initialTargetInput shows the title, and initialDateView computes endTime before
     * initialDatePicker uses it as its upper bound.
     */
    @Override
    public void initializeView() {
        this.unbinder = ButterKnife.bind(this);
        Intent intent = getIntent();
        iconName = intent.getStringExtra("icon_name");
        targetTitle = intent.getStringExtra("target_title");
        targetBean = (TargetBean) getIntent().getSerializableExtra("target_edit");
        if(targetBean != null) {
            isEdit = true;
            super.initPubTitleBar(getString(R.string.habit_create_title), true, "保存");
        } else if(!TextUtils.isEmpty(targetTitle)) {
            super.initPubTitleBar(getString(R.string.habit_create_title), true, "创建");
        } else {
            super.initPubTitleBar("自定义目标", true, "创建");
        }

        StatusBarTransluteUtils.newInstance(this).setStatusBarTransparent().setTextBlack(true);

        initialIconInfo();
        initialTargetInput();
        initialHintSwitch();
        initialRecyclerView();
        initialDateView();
        initialDatePicker();
    }

    /**
     * nextInt(length) yields 0 to length-1, so any entry can be chosen, and the same one can come
     * up twice in a row.
     */
    private void randomToSetStatementInput(){
        int loca = new Random().nextInt(statments.length);
        statementInput.setText(statments[loca]);
    }

    @Override
    public int thisLayoutResourceId() {
        return R.layout.activity_target_create;
    }

    /**
     * The random statement is set first and, for an edit, replaced by the stored one. isEdit is
     * set only in initializeView.
     */
    @Override
    public void initData() {
        randomToSetStatementInput();
        if(isEdit) {
            statementInput.setText(targetBean.getStatement());
        }
    }

    /**
     * In edit mode the bean's icon, title and path replace the intent extras. getIdentifier
     * returns 0 when no mipmap has that name. Both loads target the same view, and Glide clears
     * the earlier request when a new one starts into it, so an icon file wins over a resource
     * name. The 18dp radius rounds all four corners.
     */
    private void initialIconInfo() {
        if(targetBean != null) {
            iconName = targetBean.getIcon();
            targetTitle = targetBean.getTitle();
            iconPath = targetBean.getIconPath();
        }
        if (!TextUtils.isEmpty(iconName)) {
            int iconId = getResources().getIdentifier(iconName , "mipmap", getPackageName());
            Glide.with(this)
                    .load(iconId)
                    .apply(
                            RequestOptions.bitmapTransform(
                                    new RoundedCornersTransformation(
                                            GraphicUtils.dp2px(18), 0,
                                            RoundedCornersTransformation.CornerType.ALL)))
                    .into(iconView);
        }
        if(!TextUtils.isEmpty(iconPath)) {
            Glide.with(this)
                    .load(iconPath)
                    .apply(
                            RequestOptions.bitmapTransform(
                                    new RoundedCornersTransformation(
                                            GraphicUtils.dp2px(18), 0,
                                            RoundedCornersTransformation.CornerType.ALL)))
                    .into(iconView);
        }
    }

    /**
     * An empty title gets focus for typing; otherwise the cursor moves to the end of the existing
     * text.
     */
    private void initialTargetInput() {
        targetInput.setText(targetTitle);
        if(TextUtils.isEmpty(targetTitle)) {
            targetInput.requestFocus();
        } else {
            targetInput.setSelection(targetInput.getText().length());
        }

    }

    /**
     * New targets start with the prompt switch on; edits show the stored flag.
     */
    private void initialHintSwitch() {
        successHint =  findViewById(R.id.switch_sign_in_success_hint);
        if(targetBean != null) {
            LogUtils.d("thl target isPrompt():" + targetBean.isPrompt());
            successHint.setChecked(targetBean.isPrompt());
        } else {
            successHint.setChecked(true);
        }
    }

    /**
     * For an edit, both date labels and the picker's opening dates come from the bean, and the
     * time label is rebuilt as start-end. For a new target, the start date is the part of the
     * formatted current time before the space, and the end defaults to getFutureDate(21). The time
     * label keeps its layout text. setTime and saveBean split that label on "-", so it must hold
     * two colon-separated times.
     */
    private void initialDateView() {
        if(targetBean != null) {
            startDateTextView.setText(targetBean.getStartDate());
            endDateTextView.setText(targetBean.getEndDate());
            curDate = targetBean.getStartDate();
            defaultEndDate = targetBean.getEndDate();
            startEndTimeTv.setText(targetBean.getStartTime() + "-" + targetBean.getEndTime());
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            curTime = sdf.format(new Date());
            curDate = curTime.split(" ")[0];
            defaultEndDate = DateUtils.getFutureDate(21);
            startDateTextView.setText(curDate);
            endDateTextView.setText(defaultEndDate);
        }
        endTime = DateUtils.getFutureDate(3650) + " 00:00";

    }

    CustomDatePicker datePicker;
    private void initialDatePicker() {
        // One picker serves both date labels. handle keeps only the text before the first space,
        // since hours and minutes are hidden, and isStartListener chooses the label.
        datePicker = new CustomDatePicker(this, "请选择日期", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                String dateStr = time.split(" ")[0];
                if(isStartListener) {
                    startDateTextView.setText(dateStr);
                } else {
                    endDateTextView.setText(dateStr);
                }
            }
        }, "2019-01-01 00:00", endTime);
        // 不显示时和分
        datePicker.showSpecificTime(false);
        // 不允许循环滚动
        datePicker.setIsLoop(false);
        datePicker.setYearIsLoop(true);
        datePicker.setDayIsLoop(true);
        datePicker.setMonIsLoop(true);
    }

    /**
     * Picks a random palette index; for example, nextInt(18) returning 4 gives colors[4] at
     * position 4. For an edit, the stored color replaces it and the loop looks for its index. If
     * that color is not in the palette, curPosition keeps the random index.
     */
    private void randomToSetImageViewColor() {
        int loca = new Random().nextInt(colors.length);
        curColor = colors[loca];
        curPosition = loca;
        if(targetBean != null) {
            curColor = targetBean.getColor();
            for(int i = 0; i < colors.length ; i++) {
                if(colors[i] == curColor) {
                    curPosition = i;
                    break;
                }
            }
        }
    }

    /**
     * The color is picked before the adapter is built because the adapter is given curPosition as
     * its selected item. With six columns, the 18 colors fill three rows.
     */
    private void initialRecyclerView() {
        randomToSetImageViewColor();
        setColorImagViewBackgroundColor(curColor);
        colorChooseAdapter = new ColorChooseAdapter(curPosition, colors, this);
        GridLayoutManager manager = new GridLayoutManager(this, 6);
        habitRecyclerView.setFocusableInTouchMode(false);
        habitRecyclerView.requestFocus();
        habitRecyclerView.setAdapter(colorChooseAdapter);
        habitRecyclerView.setHasFixedSize(true);
        habitRecyclerView.setItemAnimator(null);
        habitRecyclerView.setNestedScrollingEnabled(false);
        habitRecyclerView.setLayoutManager(manager);
    }

    /**
     * position indexes colors directly, so it must lie within the palette.
     */
    @Override
    public void onItemClick(int position) {
        curPosition = position;
        curColor = colors[position];
        setColorImagViewBackgroundColor(curColor);
    }

    /**
     * Casts the view's background, so the layout must give it a GradientDrawable shape or this
     * throws ClassCastException.
     */
    private void setColorImagViewBackgroundColor(int color) {
        GradientDrawable drawable = (GradientDrawable) colorImageView.getBackground();
        drawable.setColor(color);
        colorImageView.setBackground(drawable);
    }

    /**
     * Both date labels share one picker; the flag set before show decides where its result lands.
     */
    @OnClick(R.id.text_start_date)
    public void onMenuStartDateClicked() {
        isStartListener = true;
        datePicker.show(curDate);
    }

    @OnClick(R.id.text_end_date)
    public void onMenuEndDateClicked() {
        isStartListener = false;
        datePicker.show(defaultEndDate);
    }

    /**
     * The lock flag is cleared before leaving for the picker, and onResume sets it back. With
     * single(true), the subscriber gets a list, and startCrop reads only its first entry.
     */
    @OnClick(R.id.imageview_icon)
    public void onIconClicked() {
        isNumberLockShowForCur = false;
        RxImagePicker.with().single(true)
                .showCamera(true)
                .start(this)
                .subscribe(list -> startCrop(list));
    }

    /**
     * A null or empty list means nothing was picked. From API level N on, the file is exposed
     * through a content Uri from the FileProvider registered as packageName + ".fileprovider",
     * because file Uris handed to other apps are rejected there. Older versions use a plain file
     * Uri. The crop size is 100dp converted to pixels.
     */
    private void startCrop(List<Image> images) {
        if(images == null || images.size() == 0)
            return;
        Uri sourceUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            sourceUri = FileProvider.getUriForFile(this,this.getPackageName()+".fileprovider",new File(images.get(0).path));
        } else {
            sourceUri = Uri.fromFile(new File(images.get(0).path));
        }
        int cropOutImageWidth = GraphicUtils.dp2px(100);
        cropPhoto(sourceUri, cropOutImageWidth);
    }

    /**
     * Sends the image to an external crop activity with a 1:1 aspect and a square output of width
     * pixels. The read and write grant flags let that activity open sourceUri. The output extra
     * points at the new cache file, so the result is later read back from iconPath, not from the
     * returned intent.
     */
    private void cropPhoto(Uri sourceUri, int width) {
        if(sourceUri == null)
            return;

        // iconPath is set here, before the crop result arrives; a crop that leaves no file puts
        // lastIconPath back. The timestamp name keeps each crop in its own file.
        lastIconPath = iconPath;
        iconPath = String.valueOf(System.currentTimeMillis()) + ".jpg";
        iconPath = FileUtils.getCachePath(this) + iconPath;
        File dirname = new File(iconPath);
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(sourceUri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);//输出是X方向的比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);//输出X方向的像素
        intent.putExtra("outputY", width);

        intent.putExtra("output", Uri.fromFile(dirname));
        intent.putExtra("return-data", true);// 是否将数据保留在Bitmap中返回
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Both the title bar's image button and its text button save.
     */
    @OnClick({R.id.pub_title_menu_img, R.id.pub_title_menu_text})
    public void onMenuSaveClicked() {
        saveTargetInfoes();
    }

    @OnClick(R.id.tv_start_end_time)
    public void onMenuTimeClicked() {
        setTime();
    }

    /**
     * Index 2 of getCompoundDrawables is the right-hand drawable. Only a finger lifted over it
     * counts: for example, a width of 600, right padding of 20 and a 48-pixel icon make any x
     * above 532 a hit. Returning true consumes that touch; false lets the field handle it as
     * normal input.
     */
    @OnTouch(R.id.tv_encouraging_statement)
    public boolean onStatementRefreshTouch(View v, MotionEvent event) {
        Drawable drawable = statementInput.getCompoundDrawables()[2];
        if (drawable == null) {
            return false;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }

        if (event.getX() > statementInput.getWidth() - statementInput.getPaddingRight() - drawable.getIntrinsicWidth()) {
            randomToSetStatementInput();
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        
    }

    /**
     * Parses the label into both the m* fields and the dialog's starting values; for example,
     * "08:30-21:00" gives 8, 30, 21 and 0. A label without "-" or ":" throws here. Each listener
     * stores its own half and rebuilds the label with the other half read from the fields.
     */
    public void setTime() {
        String startend = startEndTimeTv.getText().toString();
        String[] par = startend.split("-");
        String start = par[0];
        String end = par[1];
        int sh, sm, eh, em;
        String[] st = start.split(":");
        sh = Integer.parseInt(st[0]);
        sm = Integer.parseInt(st[1]);
        String[] et = end.split(":");
        eh = Integer.parseInt(et[0]);
        em = Integer.parseInt(et[1]);
        mStartHour = sh; mStartMinute = sm; mEndHour = eh; mEndMinute = em;
        DoubleTimePickerDialog dtpd =
                DoubleTimePickerDialog.newInstance(sh, sm , eh, em);
        dtpd.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int startHour, int startMin) {
                mStartHour = startHour;
                mStartMinute = startMin;
                String hourstr = DateUtils.getSplitTimeStr(startHour, startMin) + "-"
                        + DateUtils.getSplitTimeStr(mEndHour, mEndMinute);
                startEndTimeTv.setText(hourstr);
            }
        }, new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int endHour, int endMin) {
                mEndHour = endHour;
                mEndMinute = endMin;
                startEndTimeTv.setText(DateUtils.getSplitTimeStr(mStartHour, mStartMinute) + "-"
                        + DateUtils.getSplitTimeStr(endHour, endMin) );
            }
        });
        dtpd.show(getSupportFragmentManager());
    }

    /**
     * Checks run in this order, and the first failure shows a dialog and returns without saving:
     * empty title, end date before start date, duplicate title for a new target, end time before
     * start time, and no icon. The local targetTitle shadows the field. finish runs after saveBean
     * whether or not the insert succeeded.
     */
    private void saveTargetInfoes() {

        String targetTitle = targetInput.getText().toString().trim();
        if(TextUtils.isEmpty(targetTitle)) {
            MyUtils.showCommonDialog(this, R.string.habit_title_no_null_hint);
            return;
        }

        if(isEndDateLowerStartDate()) {
            MyUtils.showCommonDialog(this, R.string.habit_title_end_date_Low_hint);
            return;
        }

        if(!isEdit && hasSameTarget(targetTitle)) {
            MyUtils.showCommonDialog(this, R.string.habit_title_exist_hint);
            return;
        }

        if(isEndTimeLowerStartTime()) {
            MyUtils.showCommonDialog(getSupportFragmentManager(), "打卡时间的结束时间不能小于起始时间");
            return;
        }

        if(TextUtils.isEmpty(iconName) && TextUtils.isEmpty(iconPath)) {
            MyUtils.showCommonDialog(getSupportFragmentManager(), "没有创建一个目标图标");
            return;
        }

        saveBean();

        finish();
    }

    /**
     * A negative compareDates result counts as the end date falling before the start date, so
     * equal dates pass.
     */
    private boolean isEndDateLowerStartDate() {
        String eDateStr = endDateTextView.getText().toString();
        String sDateStr = startDateTextView.getText().toString();
        long leftOverDate = DateUtils.compareDates(eDateStr, sDateStr);
        return leftOverDate < 0;
    }

    private boolean isEndTimeLowerStartTime() {
        // Reads the m* fields, not the label text. They hold 0:00 and 23:59 until the time dialog
        // loads them from the label, so equal start and end pass and 08:30 to 08:15 fails.
        return (mEndHour < mStartHour || (mEndHour == mStartHour && mEndMinute < mStartMinute));
    }

    /**
     * Only targets whose end date is on or after SQLite's date('now'), a UTC date, are compared,
     * so the title of an expired target can be reused. The match is exact and case-sensitive.
     * Edits skip this check so a target can keep its own title.
     */
    private boolean hasSameTarget(String title) {
        List<TargetBean> beans = LitePal.where("DATE(endDate) >= date('now')").find(TargetBean.class);
        for(int i = 0 ; i < beans.size() ; i++) {
            TargetBean bean = beans.get(i);
            if(bean.getTitle().equals(title)) {
                return true;
            }
        }
        return false;
    }


    private void backToHomeWithClearAllTop() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * A null bean means creation. A custom icon file takes priority: the resource name is cleared;
     * otherwise the path is cleared. An id of 0 means LitePal has not stored the bean yet, so it
     * is inserted and, on success, announced as an ADD_TARGET message; a failed insert only shows
     * a toast.
     */
    private void saveBean() {
        if(targetBean == null)
            targetBean = new TargetBean();
        targetBean.setTitle(targetInput.getText().toString().trim());
        targetBean.setColor(curColor);
        targetBean.setStartDate(startDateTextView.getText().toString());
        targetBean.setEndDate(endDateTextView.getText().toString());
        String startend = startEndTimeTv.getText().toString();
        String[] parts = startend.split("-");
        String start =parts[0];
        String end = parts[1];
        targetBean.setStartTime(start);
        targetBean.setEndTime(end);
        // 写入励志语句
        targetBean.setStatement(statementInput.getText().toString());
        if(!TextUtils.isEmpty(iconPath)) {
            targetBean.setIcon("");
            targetBean.setIconPath(iconPath);
        } else {
            targetBean.setIcon(iconName);
            targetBean.setIconPath("");
        }
        targetBean.setPrompt(successHint.isChecked());
        if(targetBean.getId() == 0) {
            if(!targetBean.save()) {
                MyUtils.showToast(this, "创建失败！");
            } else {
                TargetMessage message = new TargetMessage(TargetMessage.ADD_TARGET, targetBean);
                EventBus.getDefault().post(message);
            }
        } else {
            LogUtils.d("thl target isPrompt:" + targetBean.isPrompt());
            // LitePal's update skips fields that hold their default value, so a false prompt has
            // to be marked with setToDefault before it is written.
            if(!targetBean.isPrompt()) {
                targetBean.setToDefault("prompt");
            }
            targetBean.update(targetBean.getId());
            // Edits post the bean itself rather than a TargetMessage, so listeners tell creation
            // and editing apart by event type.
            EventBus.getDefault().post(targetBean);
        }
    }

    /**
     * The returned intent is not read; the image comes from the file at iconPath. A cancelled crop
     * that did write the file matches neither branch, so iconPath stays on the new file and the
     * view is not refreshed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop leaves no file, so the icon path there was before is kept. Any other
        // result is treated as a finished crop and the file at iconPath is loaded.
        if (resultCode == RESULT_CANCELED && requestCode == REQUEST_CROP && !new File(iconPath).exists()) {
            iconPath = lastIconPath;
        } else if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_CROP:
                    isNumberLockShowForCur = false;
                    setCropBitmapToImagView();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens the cropped file through a file: Uri and decodes it. A missing file restores the
     * previous path and leaves the view untouched. Any other read error is only logged, and bmp
     * may then hold a decoded image or be null. The same 18dp rounding as initialIconInfo is
     * applied to the result.
     */
    private void setCropBitmapToImagView() {
        String urlPath = "file:///"+iconPath;
        Uri uri = Uri.parse(urlPath);
        // 将Uri图片转换为Bitmap
        Bitmap bmp = null;
        // If the crop wrote no file, the icon there was before is kept.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bmp = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            iconPath = lastIconPath;
            return;
        } catch (IOException e) {
            e.printStackTrace();
        }
        Glide.with(this)
                .load(bmp)
                .apply(
                        RequestOptions.bitmapTransform(
                                new RoundedCornersTransformation(
                                        GraphicUtils.dp2px(18), 0,
                                        RoundedCornersTransformation.CornerType.ALL)))
                .into(iconView);
    }


}
