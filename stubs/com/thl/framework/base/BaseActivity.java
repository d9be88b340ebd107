// Stand-in for the vendor's com.thl.framework base activity: layout, view and data hooks in onCreate.
package com.thl.framework.base;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = thisLayoutResourceId();
        if (layout != 0) setContentView(layout);
        initializeView();
        initData();
    }

    public int thisLayoutResourceId() { return 0; }

    public void initializeView() { }

    public void initData() { }

    public boolean isMustLogin() { return false; }

    public boolean isLogin() { return false; }

    /** Whether the screen is still alive (not finishing or destroyed). */
    public boolean isStateEnable() { return !isFinishing() && !isDestroyed(); }

    public void showToast(String msg, int duration) {
        Toast.makeText(this, msg, duration).show();
    }
}
