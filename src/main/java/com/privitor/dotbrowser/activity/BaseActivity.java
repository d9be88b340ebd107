package com.privitor.dotbrowser.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plain base of the browser-side screens that do not use the app's title bar.
 */
public class BaseActivity extends AppCompatActivity {
}
