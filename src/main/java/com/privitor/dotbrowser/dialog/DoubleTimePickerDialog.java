/*
 * Shows two 24-hour time pickers, one for a start time and one for an end time. The factory stores
 * the four initial values in the arguments. convertView copies them into fields and keeps the
 * ViewHolder, and initialTimePicker then sets both pickers and attaches the change listeners
 * registered earlier through setOnTimeChangedListener. Picked times reach the caller only through
 * those listeners.
 */
package com.privitor.dotbrowser.dialog;

import android.os.Bundle;
import android.widget.TimePicker;

import com.common.nicedialog.BaseNiceDialog;
import com.common.nicedialog.OnDialogClickListener;
import com.common.nicedialog.ViewHolder;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.listener.ICommonListener;

public class DoubleTimePickerDialog extends BaseNiceDialog {

    /**
     * Hours are expected in 0–23 and minutes in 0–59. Nothing orders start before end, so
     * newInstance(22, 30, 7, 0) shows 22:30 and 07:00 exactly as given.
     */
    public static DoubleTimePickerDialog newInstance(int startHour, int startMinute, int endHour, int endMinute){
        Bundle bundle = new Bundle();
        bundle.putInt("start_hour", startHour);
        bundle.putInt("start_minute", startMinute);
        bundle.putInt("end_hour", endHour);
        bundle.putInt("end_minute", endMinute);
        DoubleTimePickerDialog dialog = new DoubleTimePickerDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    TimePicker startTimePicker;
    TimePicker endTimePicker;



    private ICommonListener sureListener;

    private String cancelText;

    private OnDialogClickListener cancelListener;

    private String sureText;

    private TimePicker.OnTimeChangedListener sartTimeChangedListener;
    private TimePicker.OnTimeChangedListener endTimeChangedListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void getArgumentsFromBundle() {
        if(getArguments()==null){
            return;
        }
        // getInt returns 0 for a missing key, so an absent value shows as 00.
        startHour = getArguments().getInt("start_hour");
        startMinute = getArguments().getInt("start_minute");
        endHour = getArguments().getInt("end_hour");
        endMinute = getArguments().getInt("end_minute");
    }

    /**
     * These hold the values read from the arguments and stay at 0 when there are no arguments,
     * which shows both pickers at 00:00.
     */
    int startHour = 0;
    int startMinute = 0;
    int endHour = 0;
    int endMinute = 0;

    @Override
    public void convertView(ViewHolder viewHolder, BaseNiceDialog dialog) {
        getArgumentsFromBundle();
        // initialTimePicker reads the view holder from this field, so it must run only after
        // convertView has stored it.
        this.viewHolder = viewHolder;
        initialTimePicker();
    }

    public void initialTimePicker() {
        startTimePicker = viewHolder.getView(R.id.timepicker_start);
        startTimePicker.setIs24HourView(true);
        startTimePicker.setHour(startHour);
        startTimePicker.setMinute(startMinute);
        // The listener is attached after setHour and setMinute, so applying the initial time does
        // not report a change to the caller.
        startTimePicker.setOnTimeChangedListener(sartTimeChangedListener);


        endTimePicker = viewHolder.getView(R.id.timepicker_end);
        endTimePicker.setIs24HourView(true);
        endTimePicker.setHour(endHour);
        endTimePicker.setMinute(endMinute);
        endTimePicker.setOnTimeChangedListener(endTimeChangedListener);
    }

    @Override
    public BaseNiceDialog setConfirm(OnDialogClickListener clickListener) {
        return null;
    }

    @Override
    public BaseNiceDialog setConfirm(String s, OnDialogClickListener clickListener) {
        return this;
    }

    @Override
    public BaseNiceDialog setCancel(String cancelText, OnDialogClickListener cancelListener) {
        this.cancelText = cancelText;
        this.cancelListener = cancelListener;
        return this;
    }

    @Override
    public BaseNiceDialog setCancel(OnDialogClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    @Override
    public BaseNiceDialog setDelete(OnDialogClickListener clickListener) {
        return null;
    }

    /**
     * Must be called before the dialog builds its view. The listeners are read only in
     * initialTimePicker, so setting them later leaves the pickers unwired.
     */
    public BaseNiceDialog setOnTimeChangedListener(TimePicker.OnTimeChangedListener startTimeChangedListener,
                                                   TimePicker.OnTimeChangedListener endTimeChangedListener){
        this.sartTimeChangedListener = startTimeChangedListener;
        this.endTimeChangedListener = endTimeChangedListener;
        return this;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_double_time_picker;
    }
}
