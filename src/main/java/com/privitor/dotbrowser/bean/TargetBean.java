/*
 * LitePal row and Serializable value for one daily goal. It holds the goal's text, icon, reminder
 * flag, date and time window, colour, counters and its list of check-ins. The getters and setters
 * are plain, except that the check-in list is never handed out as null. toString gives a one-line
 * summary for logs.
 */
package com.privitor.dotbrowser.bean;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A daily check-in goal. Dates are yyyy-MM-dd, times HH:mm; keepDays counts sign-ins and
 * duration the current streak. singInList holds its SignInBeans (one-to-many).
 */
public class TargetBean extends LitePalSupport implements Serializable {
    private long id;
    private String title;
    private String statement;
    private String icon;
    private String iconPath;
    private boolean prompt;
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    /**
     * Colour kept as a packed int.
     */
    private int color;
    private int keepDays;
    private int duration;
    /**
     * Starts empty; SignInBean is Serializable too, so the list travels with the goal through Java
     * serialization.
     */
    private List<SignInBean> singInList = new ArrayList<>();

    public long getId() { return id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getStatement() { return statement; }
    public void setStatement(String statement) { this.statement = statement; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getIconPath() { return iconPath; }
    public void setIconPath(String iconPath) { this.iconPath = iconPath; }
    public boolean isPrompt() { return prompt; }
    public void setPrompt(boolean prompt) { this.prompt = prompt; }
    public String getStartDate() { return startDate; }
    public void setStartDate(String startDate) { this.startDate = startDate; }
    public String getEndDate() { return endDate; }
    public void setEndDate(String endDate) { this.endDate = endDate; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public int getKeepDays() { return keepDays; }
    public void setKeepDays(int keepDays) { this.keepDays = keepDays; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public List<SignInBean> getSingInList() {
        // If the field was left null, a fresh empty list is stored and returned, so callers can
        // add to it without a null check.
        if (singInList == null) singInList = new ArrayList<>();
        return singInList;
    }

    @Override
    public String toString() {
        // Goes through getSingInList, so the summary never fails on a null list; a goal with no
        // check-ins ends with "signs=0}".
        return "TargetBean{id=" + id + ", title=" + title + ", " + startDate + "~" + endDate + " " + startTime + "-" + endTime
                + ", keepDays=" + keepDays + ", duration=" + duration + ", signs=" + getSingInList().size() + "}";
    }
}
