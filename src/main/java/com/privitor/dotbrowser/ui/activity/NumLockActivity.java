/*
 * The keypad buttons are built in code, and each press goes through onKey. onKey collects up to
 * four digits, clears the input, then hands the full PIN to checkPin. In setting mode the first
 * PIN is kept in firstPin and the second must match it; otherwise both are discarded and setting
 * starts again. The unlocked flag, set only by unlock, decides in onDestroy whether
 * LockEvent(false) is posted.
 */
package com.privitor.dotbrowser.ui.activity;

import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.utils.MyUtils;
import com.thl.framework.event.LockEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The safe box's number lock. With extra "isSetting" the PIN is entered twice and saved, which
 * turns the lock on; otherwise the entered PIN is checked against the saved one. A right PIN
 * posts LockEvent(true); leaving without one posts LockEvent(false), so the safe box stays locked.
 */
public class NumLockActivity extends MyBaseAppActivity {
    private static final int PIN_LENGTH = 4;
    /**
     * The labels serve both as button text and as command names: 返回 leaves the screen and 删除
     * removes the last digit.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "返回", "0", "删除"};
    private TextView titleView, codeView;
    private final StringBuilder input = new StringBuilder();
    private boolean isSetting, unlocked;
    private String firstPin;

    @Override
    public int thisLayoutResourceId() {
        return R.layout.activity_num_lock;
    }

    @Override
    public void initializeView() {
        super.initializeView();
        // This screen is the lock itself, so the base class must not open another lock over it
        // when the app returns from the background.
        isNumberLockShowForCur = false;
        isSetting = getIntent().getBooleanExtra("isSetting", false);
        titleView = findViewById(R.id.tv_lock_title);
        codeView = findViewById(R.id.tv_lock_code);
        GridLayout keys = findViewById(R.id.grid_num_keys);
        for (final String key : KEYS) {
            Button button = new Button(this);
            button.setText(key);
            button.setOnClickListener(v -> onKey(key));
            // A weight of 1 in both directions with a width of 0 makes the buttons share the
            // grid's width equally.
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            lp.width = 0;
            keys.addView(button, lp);
        }
        showInput();
    }

    private void onKey(String key) {
        if ("返回".equals(key)) {
            finish();
            return;
        }
        if ("删除".equals(key)) {
            if (input.length() > 0) input.setLength(input.length() - 1);
        } else if (input.length() < PIN_LENGTH) {
            input.append(key);
        }
        showInput();
        // The input is cleared before checkPin so that the next showInput shows empty dots and a
        // wrong PIN can be retyped at once.
        if (input.length() == PIN_LENGTH) {
            String pin = input.toString();
            input.setLength(0);
            checkPin(pin);
            showInput();
        }
    }

    private void checkPin(String pin) {
        if (!isSetting) {
            // For example, with "1234" saved, typing 1, 2, 3, 4 unlocks; any other four digits
            // show the toast and clear the input.
            if (pin.equals(MyUtils.getNumLockPassword())) {
                unlock();
            } else {
                Toast.makeText(this, "密码错误，请重新输入", Toast.LENGTH_SHORT).show();
            }
        } else if (firstPin == null) {
            firstPin = pin;
        } else if (firstPin.equals(pin)) {
            MyUtils.setNumLockPassword(pin);
            // The PIN is saved before the lock is switched on, so here the switch is set only
            // after a PIN exists.
            MyUtils.setOpenNumLockWindow(true);
            unlock();
        } else {
            firstPin = null;
            Toast.makeText(this, "两次输入的密码不一致，请重新设置", Toast.LENGTH_SHORT).show();
        }
    }

    private void unlock() {
        unlocked = true;
        EventBus.getDefault().post(new LockEvent(true));
        finish();
    }

    private void showInput() {
        // The title follows the mode and stage, which is why showInput runs again after checkPin
        // changes firstPin.
        titleView.setText(!isSetting ? "请输入密码" : firstPin == null ? "请设置4位数字密码" : "请再次输入密码");
        StringBuilder dots = new StringBuilder();
        // Shows one filled dot per typed digit; for example, 2 digits give "● ● ○ ○".
        for (int i = 0; i < PIN_LENGTH; i++) dots.append(i < input.length() ? "● " : "○ ");
        codeView.setText(dots.toString().trim());
    }

    @Override
    protected void onDestroy() {
        // isFinishing is false when the activity is destroyed for a configuration change, so no
        // event is posted then, and the unlocked flag prevents a LockEvent(false) after a
        // successful unlock.
        if (!unlocked && isFinishing()) {
            EventBus.getDefault().post(new LockEvent(false));
        }
        super.onDestroy();
    }
}
