/*
 * Formats and parses the app's date strings with a fresh SimpleDateFormat in the default locale on
 * each call, and compares them at whole-day level. Parsing tries the longest pattern first. Day
 * distances come from compareDates, which both isToday and isYestoday build on. Times of day are
 * compared as zero-padded "HH:mm" strings. initStarData builds the sign list that goes with these
 * helpers.
 */
package com.privitor.dotbrowser.utils;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bean.response.StarInfoBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date helpers. Dates are "yyyy-MM-dd", times "HH:mm", stored date-times "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtils {
    private static final String DAY = "yyyy-MM-dd";

    /**
     * A new formatter per call means no SimpleDateFormat instance is shared between callers.
     */
    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Parses "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; null when none fits. */
    public static Date getDate(String str) {
        if (str == null) return null;
        // The longest pattern goes first because parse(String) stops once its pattern is used up
        // and ignores trailing text. With "yyyy-MM-dd" first, "2000-01-02 10:20:30" would parse as
        // midnight and lose its time.
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", DAY}) {
            try {
                // A shorter string fails the longer patterns with ParseException, and the loop
                // moves on. For example, "2000-01-02" fails both time patterns and matches the
                // plain day pattern.
                return new SimpleDateFormat(p, Locale.getDefault()).parse(str.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    public static String getCurStrWithSeparation() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    public static String getCurHourMin() {
        return format("HH:mm", new Date());
    }

    public static String getTodayStr() {
        return format(DAY, new Date());
    }

    /** The date {@code days} days from today. */
    public static String getFutureDate(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        return format(DAY, c.getTime());
    }

    public static String getSplitTimeStr(int hour, int minute) {
        // Locale.US keeps the digits ASCII. "%02d" pads, so 9 and 5 give "09:05".
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /** Days from b to a: positive when a is later than b. */
    public static long compareDates(String a, String b) {
        Date da = getDate(a), db = getDate(b);
        // An unparseable side gives 0, the same as "same day". That is why isToday checks getDate
        // itself.
        if (da == null || db == null) return 0;
        // Both sides are cut to local midnight, so only the day counts. Rounding absorbs 23- or
        // 25-hour days around daylight-saving changes: 82800000 ms / 86400000 = 0.96 rounds to 1.
        return Math.round((dayStart(da) - dayStart(db)) / 86400000d);
    }

    private static long dayStart(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static boolean isToday(String date) {
        return getDate(date) != null && compareDates(date, getTodayStr()) == 0;
    }

    public static boolean isYestoday(String date) {
        // compareDates(today, date) == 1 means date is exactly one day before today.
        return getDate(date) != null && compareDates(getTodayStr(), date) == 1;
    }

    /** Whether now (HH:mm) lies in [start, end]. */
    public static boolean isInSignTime(String start, String end) {
        String now = getCurHourMin();
        // String comparison works only because both sides are zero-padded "HH:mm": "09:30" <
        // "10:00". Both ends are inclusive.
        return start != null && end != null && now.compareTo(start) >= 0 && now.compareTo(end) <= 0;
    }

    /** "2021-03-05" -> "03月05日" */
    public static String dateSplitPlus(String date) {
        String[] p = date.split("-");
        // A string without three dash-separated parts is returned unchanged.
        return p.length < 3 ? date : p[1] + "月" + p[2] + "日";
    }

    /** Weekday of a "yyyy-MM-dd" date: 周一…周日. */
    public static String Week(String date) {
        Date d = getDate(date);
        if (d == null) return "";
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes this
        // Sunday-first array. A Sunday gives index 0, 周日.
        return new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"}[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** The twelve signs, 水瓶座 first; pinyin is the key the horoscope service takes. */
    public static List<StarInfoBean> initStarData() {
        // The list is rebuilt on every call, so callers may change it freely.
        List<StarInfoBean> list = new ArrayList<>();
        list.add(new StarInfoBean("水瓶座", "shuiping", R.mipmap.icon_star_shuiping));
        list.add(new StarInfoBean("双鱼座", "shuangyu", R.mipmap.icon_star_shuangyu));
        list.add(new StarInfoBean("白羊座", "baiyang", R.mipmap.icon_star_baiyang));
        list.add(new StarInfoBean("金牛座", "jinniu", R.mipmap.icon_star_jinniu));
        list.add(new StarInfoBean("双子座", "shuangzi", R.mipmap.icon_star_shuangzi));
        list.add(new StarInfoBean("巨蟹座", "juxie", R.mipmap.icon_star_juxie));
        list.add(new StarInfoBean("狮子座", "shizi", R.mipmap.icon_star_shizi));
        list.add(new StarInfoBean("处女座", "chunv", R.mipmap.icon_star_chunv));
        list.add(new StarInfoBean("天秤座", "tiancheng", R.mipmap.icon_star_tiancheng));
        list.add(new StarInfoBean("天蝎座", "tianxie", R.mipmap.icon_star_tianxie));
        list.add(new StarInfoBean("射手座", "sheshou", R.mipmap.icon_star_sheshou));
        list.add(new StarInfoBean("摩羯座", "mojie", R.mipmap.icon_star_mojie));
        return list;
    }
}
