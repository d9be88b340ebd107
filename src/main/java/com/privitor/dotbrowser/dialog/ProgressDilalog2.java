/*
 * Shows a round progress view that counts up once per second toward a maximum taken from the
 * "seconds" argument. A java.util.Timer ticks on its own thread, and each tick posts the view
 * update to handler, so the progress changes run on the handler's thread. onDestroyView cancels
 * the timer and clears any pending posts.
 */
package com.privitor.dotbrowser.dialog;

import android.os.Bundle;
import android.os.Handler;

import com.common.nicedialog.BaseNiceDialog;
import com.common.nicedialog.OnDialogClickListener;
import com.common.nicedialog.ViewHolder;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.custom.RoundlProgresWithNum;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressDilalog2 extends BaseNiceDialog {

    /**
     * Set from the "seconds" key in onCreate. Of the four keys newInstance writes, only that one
     * is read in this class.
     */
    private int max = 0;

    RoundlProgresWithNum mRoundlProgresWithNum;
    /**
     * Created along with the fragment, so it posts to the looper of the thread that built the
     * dialog.
     */
    private Handler handler = new Handler();

    Timer timer;

    public static ProgressDilalog2 newInstance(int max, int type, int reviewType, String path) {
        Bundle bundle = new Bundle();
        bundle.putInt("seconds", max);
        bundle.putInt("type", type);
        bundle.putInt("backgroundType", reviewType);
        bundle.putString("backgroundPath", path);

        ProgressDilalog2 dilalog = new ProgressDilalog2();
        dilalog.setArguments(bundle);
        return dilalog;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_process;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgumentsFromBundle();
    }

    private void getArgumentsFromBundle() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        max = bundle.getInt("seconds");
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        mRoundlProgresWithNum = (RoundlProgresWithNum) holder.getView(R.id.mRoundlProgresWithNum);
        mRoundlProgresWithNum.setProgress(0);
        mRoundlProgresWithNum.setMax(max);
        mRoundlProgresWithNum.setSecondsElapsed(max);
        timer = new Timer();
        // The first tick comes after one second, then one every second.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The stop check runs before the update, so the last tick still applies.
                        // With max 3, the ticks take progress to 1, 2 and 3. The fourth tick sees
                        // 3 >= 3, cancels the timer, and still raises progress to 4.
                        if (mRoundlProgresWithNum.getProgress() >= mRoundlProgresWithNum.getMax() || mRoundlProgresWithNum.getSecondsElapsed() < 0) {
                            // 定时器做完相应的工作后自行销毁
                            timer.cancel();
                        }
                        mRoundlProgresWithNum.setProgress(mRoundlProgresWithNum.getProgress() + 1);
                        mRoundlProgresWithNum.reduceSecondsElapsed();
                    }
                }, 5);


            }
        }, 1000, 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view's timer and its queued ticks end with the view; a rebuilt view starts its own.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Changes max only if called after onCreate, which overwrites it from the bundle, and before
     * convertView, which hands it to the progress view.
     */
    public BaseNiceDialog setCancel(int max) {
        this.max = max;
        return this;
    }


    @Override
    public BaseNiceDialog setConfirm(OnDialogClickListener confirmListener) {
        return null;
    }

    @Override
    public BaseNiceDialog setConfirm(String confirmText, OnDialogClickListener confirmListener) {
        return null;
    }

    @Override
    public BaseNiceDialog setCancel(OnDialogClickListener cancelListener) {
        return null;
    }

    @Override
    public BaseNiceDialog setCancel(String cancelText, OnDialogClickListener cancelListener) {
        return null;
    }

    @Override
    public BaseNiceDialog setDelete(OnDialogClickListener deleteListener) {
        return null;
    }
}
