/*
 * Screen for naming a bookmark folder, used both to create a new folder and to rename an existing
 * one. onCreate reads the parent id, folder id and optional title from the launching Intent and
 * pre-fills the name field. The title bar's right button saves through FragmentsUtils.saveFolder
 * and the left one cancels, and both close the screen. onAttachedToWindow raises the keyboard for
 * the name field once the window exists.
 */
package com.privitor.dotbrowser.bkhis.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.activity.BaseActivity;
import com.privitor.dotbrowser.bkhis.fragment.FragmentsUtils;
import com.privitor.dotbrowser.db.DataController;

public class SingleDirActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in onCreate; callers must use these same names for the values to
     * arrive.
     */
    public static final String FOLDER_EXTRA_PARENT = "parent";

    public static final String FOLDER_EXTRA_ID = "id";

    public static final String FOLDER_EXTRA_TITLE = "title";

    private EditText folderName;

    /**
     * Parent folder that is passed to saveFolder in both branches; 0 when the extra is absent.
     */
    private long parent;

    /**
     * A negative value selects creation in onClick; any other value, including the default 0 when
     * the extra is missing, takes the rename branch with this id.
     */
    private long id;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Show the soft keyboard for the folder name shortly after the window is attached.
        Handler handler = new Handler();
        // The keyboard request is posted 100 ms later rather than made at once; folderName is
        // already assigned, because onCreate runs before the window is attached.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(folderName, InputMethodManager.SHOW_FORCED);
            }
        }, 100);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setContentView(R.layout.bookmarks_add_folder);

        TextView titleBar = (TextView) findViewById(R.id.titlebar_title);
        titleBar.setText(R.string.ct_menu_rename_folder);
        ImageView titleLeftImg = (ImageView) findViewById(R.id.action_back_icon);

        // The back arrow is hidden so the left title-bar slot shows only a text Cancel button.
        titleLeftImg.setVisibility(View.GONE);
        TextView titleLeftButton = (TextView) findViewById(R.id.action_back_title);
        titleLeftButton.setText(R.string.cancel);

        TextView titleRightButton = (TextView) findViewById(R.id.titlebar_right);
        titleRightButton.setText(R.string.ok);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleRightButton.setVisibility(View.VISIBLE);
        titleLeftButton.setOnClickListener(this);
        titleRightButton.setOnClickListener(this);
        folderName = (EditText) findViewById(R.id.book_input_folder_name);

        parent = intent.getLongExtra(FOLDER_EXTRA_PARENT, 0);
        id = intent.getLongExtra(FOLDER_EXTRA_ID, 0);
        String title = intent.getStringExtra(FOLDER_EXTRA_TITLE);
        if (title != null) {
            folderName.setText(title);
            titleBar.setText(R.string.ct_menu_rename_folder);
        } else {
            // With no title extra the default name is the new_directory string followed by the
            // parent's sub-folder count, e.g. a count of 2 appends "2"; a count of 0 gives the
            // plain string.
            int subFolderCount = DataController.getInstance().getSubFolderCount(this, parent);
            if (subFolderCount > 0) {
                String initFolderName = getResources().getString(R.string.new_directory) +
                        subFolderCount;
                folderName.setText(initFolderName);
            } else {
                folderName.setText(getResources().getString(R.string.new_directory));
            }
            titleBar.setText(R.string.create_new_folder);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click, Cancel included, first hides the keyboard and ends with finish(); only the
        // right button saves.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(folderName.getWindowToken(), 0);
        if (v.getId() == R.id.titlebar_right) {
            if (id < 0) {
                //create folder
                FragmentsUtils.saveFolder(this, folderName.getText().toString(), 0, true, parent);
            } else {
                // edit folder
                FragmentsUtils.saveFolder(this, folderName.getText().toString(), id, false, parent);
            }
        }
        finish();
    }

}
