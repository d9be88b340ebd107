/*
 * Static helpers shared by the bookmark screens. Opening a page goes through intents aimed at
 * MainActivity, and folder edits go to SingleDirActivity and are saved back through
 * DataController. Each save or delete here posts BOOKMARK_CHANGED so that listening lists reload.
 * syncBookmarkToHomeItem writes home cells through HomePageController when the browser activity
 * exists, and straight to CellItemEntity storage when it does not.
 */
package com.privitor.dotbrowser.bkhis.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.activity.MainActivity;
import com.privitor.dotbrowser.core.IntentHandler;
import com.privitor.dotbrowser.bean.CellItemEntity;
import com.privitor.dotbrowser.bkhis.activity.SingleDirActivity;
import com.privitor.dotbrowser.db.DataController;
import com.privitor.dotbrowser.db.entity.BookmarkEntity;
import com.privitor.dotbrowser.evt.EvtBookMark;
import com.privitor.dotbrowser.view.cusdlg.CustomAlertDialog;
import com.privitor.dotbrowser.view.hmpage.my.HomePageController;
import com.privitor.dotbrowser.view.hmpage.my.homecellview.CellItemInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Helpers of the bookmark screens: open a bookmark in the browser, add, rename and remove folders,
 * and keep the home-page cell of a bookmark in step.
 */
public class FragmentsUtils {
    public static final String EXTRA_URL = "url";

    public static Intent getOpenBookmarkIntent(String url, boolean newTab) {
        // The newTab choice travels as the EXTRA_NEW_DESK extra.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra(IntentHandler.EXTRA_NEW_DESK, newTab);
    }

    /** Hands the open intent to the browser as the app's own (MainActivity is single-task, so it comes to front). */
    public static void sendIntent(Context context, Intent intent) {
        // Setting the class sends the view intent to this app's MainActivity, and
        // EXTRA_APPLICATION_ID carries this package's name.
        intent.setClass(context, MainActivity.class).putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
        // Starting an activity from a context that is not an Activity needs NEW_TASK, otherwise
        // Android throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent getOpenBookmarkIntentInNewWin(String url) {
        // Action intent limited to this package by setPackage, carrying the url under EXTRA_URL.
        return new Intent(IntentHandler.ACTION_OPEN_IN_NEW_DESK).setPackage("com.privitor.dotbrowser").putExtra(EXTRA_URL, url);
    }

    /** Opens the folder screen: a new folder in parentId, or a rename of folder. */
    public static void addFolder(Context context, BookmarkEntity folder, boolean isNew, long parentId) {
        Intent intent = new Intent(context, SingleDirActivity.class);
        intent.putExtra(SingleDirActivity.FOLDER_EXTRA_PARENT, parentId);
        // -1 marks a new folder and is also used when no folder is given; the title extra is added
        // only for a rename.
        intent.putExtra(SingleDirActivity.FOLDER_EXTRA_ID, isNew || folder == null ? -1L : folder.mId);
        if (!isNew && folder != null) intent.putExtra(SingleDirActivity.FOLDER_EXTRA_TITLE, folder.mTitle);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void saveFolder(Context context, String name, long id, boolean isNew, long parentId) {
        // Null or blank names are ignored and nothing is posted; otherwise the name is stored
        // trimmed, so " News " becomes "News".
        if (name == null || name.trim().isEmpty()) return;
        if (isNew) {
            DataController.getInstance().addFolder(context, name.trim(), parentId);
        } else {
            // A rename goes through updateBookmark with a null url and the given parent.
            DataController.getInstance().updateBookmark(context, id, name.trim(), null, parentId);
        }
        EventBus.getDefault().post(new EvtBookMark().setState(EvtBookMark.BOOKMARK_CHANGED));
    }

    /** Asks, then removes the folder with everything in it. */
    public static void queryRemoveFolder(final Context context, final long folderId, String title) {
        CustomAlertDialog.create(context).setTitle(R.string.ct_menu_delete_root_folder)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage(context.getString(R.string.delete_folder_warning, title))
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // After the delete, BOOKMARK_CHANGED lets open bookmark lists reload.
                    DataController.getInstance().deleteBookmark(context, folderId, true);
                    EventBus.getDefault().post(new EvtBookMark().setState(EvtBookMark.BOOKMARK_CHANGED));
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** Adds the bookmark to the home grid, or removes the home cell with its url. */
    public static void syncBookmarkToHomeItem(Context context, BookmarkEntity entity, boolean add) {
        // Nothing happens without an entity or a url, since cells are matched by url.
        if (entity == null || entity.mUrl == null) return;
        CellItemInfo info = new CellItemInfo();
        // The cell id is "bm" plus the bookmark id, so id 42 gives "bm42".
        info.idStr = "bm" + entity.mId;
        info.title = entity.mTitle;
        info.url = entity.mUrl;
        // With the browser activity alive, changes go through HomePageController. Adding there
        // does no url check, and removal runs only if a stored cell has that url.
        if (MainActivity.getInstance() != null) {
            if (add) HomePageController.getInstance().getDataModel().addCell(info);
            else if (CellItemEntity.existWithUrl(entity.mUrl)) HomePageController.getInstance().deleteCell(info);
        } else if (add) {
            if (!CellItemEntity.existWithUrl(entity.mUrl)) {
                CellItemEntity cell = new CellItemEntity();
                cell.setIdStr(info.idStr);
                cell.setTitle(info.title);
                cell.setUrl(info.url);
                CellItemEntity.addOrUpdate(cell);
            }
        } else {
            CellItemEntity.delete(entity.mUrl);
        }
    }
}
