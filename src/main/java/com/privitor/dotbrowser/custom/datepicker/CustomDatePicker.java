/*
 * Builds five NumberPicker wheels once, in the constructor, and reuses them on every show, which
 * moves them into a fresh row inside an AlertDialog. Changing the year or month resizes the day
 * wheel. The OK button reads the wheels through picked, which clamps the result to the start–end
 * range before handing the formatted string to the handler. The loop setters act on the wheels at
 * once, while showSpecificTime takes effect only at the next show.
 */
package com.privitor.dotbrowser.custom.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.privitor.dotbrowser.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A dialog with year, month, day (and hour, minute) wheels between a start and an end time
 * ("yyyy-MM-dd HH:mm"); the picked time goes to the ResultHandler as "yyyy-MM-dd HH:mm".
 */
public class CustomDatePicker {
    public interface ResultHandler {
        void handle(String time);
    }

    private final Context context;
    private final String title;
    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance(), end = Calendar.getInstance();
    private final NumberPicker year, month, day, hour, minute;
    private boolean specificTime = true;

    public CustomDatePicker(Context context, String title, ResultHandler handler, String startTime, String endTime) {
        this.context = context;
        this.title = title;
        this.handler = handler;
        start.setTime(DateUtils.getDate(startTime));
        end.setTime(DateUtils.getDate(endTime));
        // Only the year wheel follows start and end; the other wheels span their full ranges, and
        // the range itself is enforced in picked.
        year = wheel(start.get(Calendar.YEAR), end.get(Calendar.YEAR));
        month = wheel(1, 12);
        day = wheel(1, 31);
        hour = wheel(0, 23);
        minute = wheel(0, 59);
        // Only year and month changes can alter a month's length, so the day wheel needs no
        // listener.
        NumberPicker.OnValueChangeListener fix = (p, o, n) -> clamp();
        year.setOnValueChangedListener(fix);
        month.setOnValueChangedListener(fix);
    }

    private NumberPicker wheel(int min, int max) {
        NumberPicker p = new NumberPicker(context);
        p.setMinValue(min);
        p.setMaxValue(max);
        return p;
    }

    /** Keeps the day within the month's length. */
    private void clamp() {
        Calendar c = Calendar.getInstance();
        // The day is set to 1 first so the current day of month can't roll the calendar into the
        // next month; a leap-year February then gives 29.
        c.set(year.getValue(), month.getValue() - 1, 1);
        // Lowering the maximum pulls a larger selected day down to it, so 31 becomes 30 when
        // switching to a 30-day month.
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void showSpecificTime(boolean show) {
        specificTime = show;
    }

    public void setIsLoop(boolean loop) {
        for (NumberPicker p : new NumberPicker[]{year, month, day, hour, minute}) p.setWrapSelectorWheel(loop);
    }

    public void setYearIsLoop(boolean loop) {
        year.setWrapSelectorWheel(loop);
    }

    public void setMonIsLoop(boolean loop) {
        month.setWrapSelectorWheel(loop);
    }

    public void setDayIsLoop(boolean loop) {
        day.setWrapSelectorWheel(loop);
    }

    /** Shows the wheels at time ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm"). */
    public void show(String time) {
        Date date = DateUtils.getDate(time);
        Calendar c = Calendar.getInstance();
        if (date != null) c.setTime(date);
        year.setValue(c.get(Calendar.YEAR));
        month.setValue(c.get(Calendar.MONTH) + 1);
        // The day wheel is sized for the shown month before the day is set.
        clamp();
        day.setValue(c.get(Calendar.DAY_OF_MONTH));
        hour.setValue(c.get(Calendar.HOUR_OF_DAY));
        minute.setValue(c.get(Calendar.MINUTE));
        LinearLayout row = new LinearLayout(context);
        for (NumberPicker p : new NumberPicker[]{year, month, day, hour, minute}) {
            // The wheels are reused, so each is taken out of the previous show's row before
            // joining the new one.
            if (p.getParent() != null) ((LinearLayout) p.getParent()).removeView(p);
            p.setVisibility(specificTime || (p != hour && p != minute) ? View.VISIBLE : View.GONE);
            row.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        new AlertDialog.Builder(context).setTitle(title).setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, w) -> handler.handle(picked()))
                .show();
    }

    /** The wheels' time, kept between start and end. */
    String picked() {
        Calendar c = Calendar.getInstance();
        // With the time wheels hidden, the hour and minute are taken as 0, which is midnight of
        // the picked day.
        c.set(year.getValue(), month.getValue() - 1, day.getValue(), specificTime ? hour.getValue() : 0, specificTime ? minute.getValue() : 0, 0);
        // Clamping copies the whole bound, so even with the time hidden the result can carry
        // start's or end's hour and minute.
        if (c.before(start)) c = (Calendar) start.clone();
        if (c.after(end)) c = (Calendar) end.clone();
        return String.format(Locale.US, "%tY-%<tm-%<td %<tH:%<tM", c);
    }
}
