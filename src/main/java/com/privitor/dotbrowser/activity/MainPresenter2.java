/*
 * Runs MainActivity's startup once the main UI is loaded. It decides whether to restore saved
 * desks straight away or to ask the user first with a dialog, then opens a home desk if needed and
 * connects the model to the views. Two settings control the flow: browserSettings' need-restore
 * flag decides whether the prompt may appear, and the restore-lost-desks preference stores the
 * user's last answer. When the dialog is shown, onCreate returns without building the UI, and the
 * dialog's button or Back handler finishes the work through startRestore. onDestroy clears the
 * activity reference, so no other method may be called after it.
 */
package com.privitor.dotbrowser.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.di.AppDi;
import com.privitor.dotbrowser.MyApplication;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.activity.setting.BrowserSettings;
import com.privitor.dotbrowser.activity.setting.PreferenceManager;
import com.privitor.dotbrowser.core.DeskStateSaver;
import com.privitor.dotbrowser.core.IntentHandler;
import com.privitor.dotbrowser.core.Tab;
import com.privitor.dotbrowser.view.cusdlg.CustomAlertDialog;
import com.privitor.dotbrowser.view.toolbar.ToolbarViewCtl;

import javax.inject.Inject;

public class MainPresenter2 {
    @Inject
    BrowserSettings browserSettings;
    @Inject
    PreferenceManager mPreferences;
    private MainActivity mMainActivity = null;

    private IntentHandler mIntentHandler;
    Handler mHandler;
    private AlertDialog mRestoreDialog;

    public MainPresenter2(MainActivity activity)
    {
        mMainActivity = activity;
        mHandler = activity.getHandler();
        // Injection has to happen here, in the constructor, because onCreate and the restore
        // dialog read browserSettings and mPreferences.
        AppDi.getInstance().getAppComponent().inject(this);
    }


    /**
     * Created once by initUI and unregistered in onDestroy. The null check in initUI stops a
     * second registration when initUI runs again.
     */
    private DataSetObserver mDataSetObserver = null;
    private View.OnLayoutChangeListener mOnLayoutChangeListener =
            new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    updateOrientation();
                }
            };

    /**
     * Clears the encrypted state unless its key can be restored from the bundle, then loads
     * the saved state.
     *
     * @param savedInstanceState the saved instance state bundle.
     */
    private void clearOrLoadPreviousState(Bundle savedInstanceState) {
        if (savedInstanceState == null || !DeskStateSaver.restoreEncryptionKey(savedInstanceState)) {
            mMainActivity.getModel().clearEncryptedState();
        }
        mMainActivity.getModel().loadState();
    }

    /**
     * Returns true only when the restore prompt was shown. In that case the caller must not run
     * onCreateInternal, because startRestore runs it after the user answers. When the launch comes
     * from the app, or there is no saved state to load, loadState runs at once and the result is
     * false.
     */
    private boolean clearOrLoadPreviousState(Bundle savedInstanceState, boolean isFromApp) {
        if (savedInstanceState == null || !DeskStateSaver.restoreEncryptionKey(savedInstanceState)) {
            mMainActivity.getModel().clearEncryptedState();
        }

        if (isFromApp) {
            mMainActivity.getModel().loadState();
        } else {
            if (mMainActivity.getModel().canLoadState()) {
                judgeLoad(savedInstanceState);//之前有快照。所以询问是否加载快照

                return true;
            } else {
                mMainActivity.getModel().loadState();
            }
        }

        return false;
    }

    /**
     * The message shows the title when there is one, otherwise the URL, otherwise a single space;
     * for example, the title "News" becomes " News. ".
     */
    private void judgeLoad(Bundle savedInstanceState) {

        Context context = MyApplication.getAppContext();

        String url = mMainActivity.getModel().getCurrentUrl();
        String title = mMainActivity.getModel().getCurrentTitle();
        String message;
        if (title != null) {
            message = " " + title + ". ";
        } else if (url != null) {
            message = url + ". ";
        } else {
            message = " ";
        }

        LayoutInflater factory = LayoutInflater.from(context);
        View checkBoxLayout = factory.inflate(
                R.layout.alert_dialog_restore_page, null);
        CheckBox skipBox = checkBoxLayout
                .findViewById(R.id.restore_prompt_check);
        TextView messageTV = checkBoxLayout
                .findViewById(R.id.restore_prompt_message);
        skipBox.setButtonDrawable(R.drawable.skin_alert_btn_check);

        messageTV.setText(message);

        // A checked box clears the need-restore flag. On later launches onCreate then skips this
        // prompt and follows the saved restore-lost-desks preference instead.
        skipBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                                         browserSettings.setNeedRestorePageInfor(!isChecked);
                                         }
        });

        AlertDialog.Builder restoreDialog = CustomAlertDialog.create(mMainActivity);
        // The dialog cannot be cancelled, so onCreateInternal runs only after a button press or
        // Back, both of which reach startRestore.
        restoreDialog.setCancelable(false);
        restoreDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // don't restore if Android "BACK" key was pressed
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getRepeatCount() == 0)) {
                    dialog.dismiss();
                    // Back is treated the same as the "not restore" button: forceLoadState runs
                    // and the preference is set to false.
                    startRestore(savedInstanceState, false);
                    mPreferences
                            .setRestoreLostDesksEnabled(false);
                }
                return false;

            }

        });
        restoreDialog.setTitle(R.string.restore_title);
        restoreDialog.setView(checkBoxLayout);
        restoreDialog.setPositiveButton(R.string.setting_not_restore,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        startRestore(savedInstanceState, false);
                        mPreferences.setRestoreLostDesksEnabled(false);

                    }
                });
        restoreDialog.setNegativeButton(
                R.string.setting_restore,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        startRestore(savedInstanceState, true);
                        mPreferences
                                .setRestoreLostDesksEnabled(true);


                    }
                });
        mRestoreDialog = restoreDialog.show();
    }

    /**
     * 还原大图
     * @param load true，还原大图，false不还原
     */
    private void startRestore(final Bundle savedInstanceState, boolean load) {
        if(load)
        {
            mMainActivity.getModel().loadState();
        }else{
            mMainActivity.getModel().forceLoadState();
        }

        onCreateInternal(savedInstanceState);
    }

    /**
     * A home desk opens only when the intent was not handled and the model has no desks. The
     * intent counts as not handled when there is a saved bundle or no intent, when the intent
     * should be ignored, or when handling it fails. A handled intent is left to create its own
     * desk.
     */
    private void createNewDesk(Bundle savedInstanceState) {

        Intent intent = mMainActivity.getIntent();

        if (savedInstanceState != null || intent == null ||
                mIntentHandler.shouldIgnoreIntents(mMainActivity, intent) ||
                !mIntentHandler.onNewIntent(intent)) {

            if (!mMainActivity.getModel().isEmpty()) {
                return;
            }
            mMainActivity.getModel().launchHome();
        }
    }

    /**
     * Must run after the model is loaded, because it sets the model as the adapter of the desk
     * view. It sets uiInited to true once the wiring is done.
     */
    private void initUI() {

        final ToolbarViewCtl delegate = mMainActivity.toolbarStub.getDelegate();
        delegate.onMainUiReady();
        delegate.getLocationBar().setIgnoreURLBarModification(false);


        if (mDataSetObserver == null) {
            mDataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    if (mMainActivity.bottomToolbarWeb != null) {
                        mMainActivity.bottomToolbarWeb.refreshDeskCountTextView();
                    }

                }
            };

            mMainActivity.getModel().registerDataSetObserver(mDataSetObserver);

        }

        mMainActivity.mSunViewShower.setFocusable(false);
        mMainActivity.mMenuAnchor = mMainActivity.findViewById(R.id.menu_anchor_stub);
        updateOrientation();
        mMainActivity.mSunViewShower.setAdapter(mMainActivity.getModel());
        mMainActivity.mSunViewShower.addOnLayoutChangeListener(mOnLayoutChangeListener);
        mMainActivity.topbarLayout.setBackgroundDrawable(null);
        mMainActivity.uiInited = true;
    }

    /**
     * Loads the saved desks, asking the user first when needed, and sets up the main UI.
     *
     * @param savedInstanceState The saved instance state.
     */
    void onCreate(Bundle savedInstanceState) {
        // The intent handler must exist before the restore branch below, because isFromAppByIntent
        // and createNewDesk both use it.
        mIntentHandler = new IntentHandler(mMainActivity, mMainActivity.getPackageName(), true);
        mMainActivity.getModel().onBootReady();

        //判断是否需要启动还原大图
        if(!browserSettings.getNeedRestorePageInfor())
        {
            // With the prompt turned off, the saved answer decides. A previous "restore" goes
            // through clearOrLoadPreviousState and loadState. A previous "not restore" uses
            // forceLoadState when there is loadable state, and otherwise uses loadState.
            if (!mPreferences.getRestoreLostDesksEnabled()) {
                // The encrypted saved state is dropped unless the bundle gives back its encryption
                // key, for example on a cold start with a null bundle.
                if (savedInstanceState == null || !DeskStateSaver.restoreEncryptionKey(savedInstanceState)) {
                    mMainActivity.getModel().clearEncryptedState();
                }

                if(mMainActivity.getModel().canLoadState())
                {
                    mMainActivity.getModel().forceLoadState();
                }else{
                    mMainActivity.getModel().loadState();
                }

            } else {
                clearOrLoadPreviousState(savedInstanceState);
            }

            onCreateInternal(savedInstanceState);
        }else{
                // onCreateInternal runs here only when no dialog was shown; otherwise startRestore
                // calls it later.
                if(!clearOrLoadPreviousState(savedInstanceState, isFromAppByIntent()))
                {
                    onCreateInternal(savedInstanceState);
                }


        }

    }
    private void onCreateInternal(Bundle savedInstanceState)
    {
        createNewDesk(savedInstanceState);

        initUI();

        // Sent after the UI has registered its observer, so the desk counter and the desk view
        // pick up the loaded desks.
        mMainActivity.getModel().notifyDataSetChanged();//刷新数据

    }

    /**
     * Returns false when there is no launch intent or no intent handler yet.
     */
    private boolean isFromAppByIntent()
    {
        Intent oldIntent = mMainActivity.getIntent();
        if (oldIntent != null && mIntentHandler != null) {
            return mIntentHandler.isFromAppByIntent(oldIntent);
        }
        return false;
    }

    /**
     * The dialog is dismissed here so it does not outlive the activity. The references are then
     * set to null, which means any later call on this presenter would fail.
     */
    void onDestroy() {
        if (mRestoreDialog != null) {
            mRestoreDialog.dismiss();
        }
        if (mDataSetObserver != null) {
            mMainActivity.getModel().unregisterDataSetObserver(mDataSetObserver);
        }

        mMainActivity.mSunViewShower.removeOnLayoutChangeListener(mOnLayoutChangeListener);
        mIntentHandler = null;
        mMainActivity = null;
        mHandler = null;
    }

    void onNewIntent(Intent intent) {

        // The intent is handled by the mIntentHandler.onNewIntent call inside this condition. It
        // runs only when a handler exists and the intent is not marked to be ignored.
        if (mIntentHandler != null && !mIntentHandler.shouldIgnoreIntents(mMainActivity, intent) &&
                mIntentHandler.onNewIntent(intent)) {

        }
    }

    void onPause() {
        // The model state is saved before the current desk is paused.
        mMainActivity.getModel().saveState();
        Tab desk = mMainActivity.getModel().getCurrentDesk();
        if (desk != null) {
            desk.onActivityPause();
        }
        mMainActivity.hidePopupMenu();
    }

    void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onResume() {
        Tab desk = mMainActivity.getModel().getCurrentDesk();
        if (desk != null) {
            desk.onActivityResume();
        }

    }

    private void updateOrientation() {
    }
}
