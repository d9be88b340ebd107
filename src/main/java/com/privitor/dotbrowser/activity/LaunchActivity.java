/*
 * Asks for storage read and write permissions at startup through a permissions manager, showing a
 * Chinese explanation text to the user. When the result callback reports a grant, it reuses the
 * launch intent to open MainActivity and then closes itself. When the result is a denial, nothing
 * else happens and this activity stays open.
 */
package com.privitor.dotbrowser.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import cn.feichongtech.permissions.manager.PermissionsManager;

import com.blankj.utilcode.util.LogUtils;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class LaunchActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        PermissionsManager.INSTANCE
                .init()
                .setPermissionsData("存储权限：用于本机存储文件信息。", Arrays.asList(permissions))
                .request(this, new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean aBoolean) {
                        if(aBoolean){
                            goMainActivity();
                        }
                        return null;
                    }
                });

        LogUtils.d("oncreate");

    }

    public void goMainActivity() {
        LogUtils.d("goMainActivity");
        // The original launch intent is reused, so its action, data and extras reach MainActivity
        // unchanged; only the target class is replaced.
        Intent intent = getIntent();
        intent.setClassName(this, MainActivity.class.getName());
        startActivity(intent);
        // Finishing removes this activity from the back stack, so Back from MainActivity does not
        // come back to it.
        finish();
    }
}
