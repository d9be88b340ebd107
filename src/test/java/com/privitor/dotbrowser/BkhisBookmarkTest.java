/*
 * Robolectric tests of the bookmark, history and collection screens. They drive activities through
 * their views and check the results both on screen and in storage, through DataController and
 * LitePal. Helpers open the folder screen, press the latest dialog's positive button, and wait for
 * the bookmark list to show rows. waitFor polls until a list reaches the expected state before the
 * assertions run.
 */
package com.privitor.dotbrowser;

import static com.privitor.dotbrowser.BkhisTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privitor.dotbrowser.activity.MainActivity;
import com.privitor.dotbrowser.bean.CollectionBean;
import com.privitor.dotbrowser.bkhis.activity.CollectActivity;
import com.privitor.dotbrowser.bkhis.activity.EditBookmarkActivity;
import com.privitor.dotbrowser.bkhis.activity.EditQuickActivity;
import com.privitor.dotbrowser.bkhis.activity.HistoryActivity;
import com.privitor.dotbrowser.bkhis.activity.SingleDirActivity;
import com.privitor.dotbrowser.bkhis.fragment.BookmarkFragment;
import com.privitor.dotbrowser.bkhis.fragment.FragmentsUtils;
import com.privitor.dotbrowser.db.DataController;
import com.privitor.dotbrowser.db.entity.BookmarkEntity;
import com.privitor.dotbrowser.utils.DisplayTool;
import com.privitor.dotbrowser.utils.ShortcutTool;
import com.privitor.dotbrowser.view.ctmenu.PopMenuMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BkhisBookmarkTest {
    /**
     * Shared DataController instance, used to seed data and to check what the screens saved.
     */
    private final DataController db = DataController.getInstance();

    private static SingleDirActivity folderScreen(long id, String title) {
        // Id -1 with no title gives a screen that creates a new folder; a real id with a title
        // gives a screen that renames that folder, as the first test uses it.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SingleDirActivity.class).putExtra("parent", 1L).putExtra("id", id);
        if (title != null) i.putExtra("title", title);
        return Robolectric.buildActivity(SingleDirActivity.class, i).setup().get();
    }

    private static void confirm() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Only the latest dialog is confirmed. Idling the main looper lets the work posted by the
        // button run before the caller asserts.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static BookmarkFragment bookmarks(CollectActivity a) throws InterruptedException {
        BookmarkFragment f = (BookmarkFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_host);
        // Polls until the adapter has at least one row, so callers seed a bookmark before calling
        // this.
        waitFor(() -> f.mAdapter.getCount() > 0);
        return f;
    }

    @Test
    public void bookmarkAddedInAFolderShowsThereAndFoldersCanBeRenamedAndDeleted() throws Exception {
        // Pressing the title bar's right button on this screen creates a folder named by the
        // input.
        SingleDirActivity dir = folderScreen(-1, null);
        ((EditText) dir.findViewById(R.id.book_input_folder_name)).setText("资料");
        dir.findViewById(R.id.titlebar_right).performClick();
        // The new folder is read back as the first entry under parent 1.
        BookmarkEntity folder = db.getAllBookmarks(dir, 1).get(0);
        assertEquals("资料", folder.mTitle);

        EditBookmarkActivity edit = Robolectric.buildActivity(EditBookmarkActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.et_title)).setText("示例");
        ((EditText) edit.findViewById(R.id.et_url)).setText("https://example.com/");
        ((Spinner) edit.findViewById(R.id.spinner_folder)).setSelection(1);
        // Spinner position 1 is taken to be the folder made above, so the bookmark is saved inside
        // it.
        edit.findViewById(R.id.btn_save).performClick();

        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        BookmarkFragment f = bookmarks(collect);
        ListView list = collect.findViewById(R.id.scroll);
        assertEquals(1, f.mAdapter.getCount());
        // The single row is the folder. Clicking it opens the folder, after which row 0 is the
        // bookmark saved there.
        list.performItemClick(null, 0, 0);
        assertEquals("示例", ((BookmarkEntity) f.mAdapter.getItem(0)).mTitle);

        dir = folderScreen(folder.mId, "资料");
        ((EditText) dir.findViewById(R.id.book_input_folder_name)).setText("文档");
        dir.findViewById(R.id.titlebar_right).performClick();
        // Saving on an existing folder's screen renames the folder in storage.
        assertEquals("文档", db.getBookmark(dir, folder.mId).mTitle);

        // After the removal is confirmed, both the folder and everything listed under parent 1 are
        // gone.
        FragmentsUtils.queryRemoveFolder(collect, folder.mId, "文档");
        confirm();
        assertNull(db.getBookmark(dir, folder.mId));
        assertTrue(db.getAllBookmarks(dir, 1).isEmpty());
    }

    @Test
    public void bookmarkOpensInCurrentOrNewBackgroundDeskAndMenuItemsDoTheirParts() throws Exception {
        // Seeds one bookmark and keeps its id for the later edit and remove checks.
        long id = DataController.getInstance().addBookmark(RuntimeEnvironment.getApplication(), "示例", "https://example.com/", 1);
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        BookmarkFragment f = bookmarks(collect);
        ListView list = collect.findViewById(R.id.scroll);

        // A plain click asks MainActivity to load the URL in the current desk, which the test
        // reads from new_desk being false.
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(collect).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://example.com/", open.getDataString());
        assertEquals(false, open.getBooleanExtra("new_desk", true));
        // Delivering that intent to a fresh MainActivity yields one desk showing the URL.
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.newIntent(open);
        assertEquals(1, main.get().getModel().getCount());
        assertEquals("https://example.com/", main.get().getModel().getCurrentUrl());

        // A long press opens the item menu, and each onPopItemClick call then runs one entry for
        // row 0.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        f.onPopItemClick(0, collect.getString(R.string.ct_menu_open_in_new_desk_bg));
        main.newIntent(shadowOf(collect).getNextStartedActivity());
        assertEquals(2, main.get().getModel().getCount());
        // The background entry adds a second desk while the current index stays at 0.
        assertEquals(0, main.get().getModel().index());

        f.onPopItemClick(0, collect.getString(R.string.ct_menu_edit_bookmark));
        Intent edit = shadowOf(collect).getNextStartedActivity();
        assertEquals(EditBookmarkActivity.class.getName(), edit.getComponent().getClassName());
        // The edit intent carries the bookmark's id in a bundle under "bookmark".
        assertEquals(id, edit.getBundleExtra("bookmark").getLong("id"));

        f.onPopItemClick(0, collect.getString(R.string.ct_menu_shareit));
        Intent share = shadowOf(collect).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Sharing goes through a chooser whose inner intent's text starts with the URL.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("https://example.com/"));

        f.onPopItemClick(0, collect.getString(R.string.ct_menu_sendto_desktop));
        Intent quick = shadowOf(collect).getNextStartedActivity();
        // The send-to-desktop entry opens EditQuickActivity. Saving there must make the
        // install-shortcut action the last broadcast sent.
        EditQuickActivity q = Robolectric.buildActivity(EditQuickActivity.class, quick).setup().get();
        q.findViewById(R.id.btn_save).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(ShortcutTool.ACTION_INSTALL_SHORTCUT, sent.get(sent.size() - 1).getAction());

        // The menu is opened again before removing. After confirm(), both storage and the adapter
        // are empty.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        f.onPopItemClick(0, collect.getString(R.string.ct_menu_remove_bookmark));
        confirm();
        assertNull(db.getBookmark(collect, id));
        assertEquals(0, f.mAdapter.getCount());
    }

    @Test
    public void historyListsPagesNewestFirstAndClearingEmptiesIt() throws Exception {
        db.addHistory(RuntimeEnvironment.getApplication(), "一", "https://example.com/1");
        // Spaces the two additions apart so that the second one is the newer.
        Thread.sleep(5);
        db.addHistory(RuntimeEnvironment.getApplication(), "二", "https://example.com/2");
        HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = h.findViewById(R.id.history_list);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 holds the later page, so the list is newest first.
        assertEquals("https://example.com/2", ((BookmarkEntity) list.getAdapter().getItem(0)).mUrl);

        h.findViewById(R.id.btn_clear_history).performClick();
        // Clearing needs a confirmation; afterwards both the list and the stored history are
        // empty.
        confirm();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(db.getHistory(h).isEmpty());
    }

    @Test
    public void collectionsCanBeCheckedAndDeleted() throws Exception {
        for (String t : new String[]{"a", "b"}) {
            CollectionBean b = new CollectionBean();
            b.setTitle(t);
            b.setCollectUrl("https://example.com/" + t);
            // The two collections are saved directly through LitePal, bypassing the screens.
            b.save();
        }
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        // Switches to the collections tab, whose RecyclerView then shows both saved rows.
        collect.findViewById(R.id.tab_collect).performClick();
        RecyclerView list = collect.findViewById(R.id.collect_list);
        waitFor(() -> list.getChildCount() == 2);
        // Pressing delete with nothing checked removes nothing.
        collect.findViewById(R.id.tv_delete).performClick();
        assertEquals(2, LitePal.count(CollectionBean.class));

        list.getChildAt(0).findViewById(R.id.cb_collect).performClick();
        // The count label shows the checked total in full-width parentheses, one here.
        assertEquals("（1）", ((TextView) collect.findViewById(R.id.tv_delete_count)).getText().toString());
        collect.findViewById(R.id.tv_delete).performClick();
        // Only the checked row is deleted, both from storage and from the adapter.
        assertEquals(1, LitePal.count(CollectionBean.class));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void bookmarkViewRebuiltOnTheSameFragmentLoadsAgainAndAnInsertedRowKeepsSelectionsInPlace() throws Exception {
        db.addBookmark(RuntimeEnvironment.getApplication(), "示例", "https://example.com/", 1);
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        BookmarkFragment f = bookmarks(collect);
        // Detaching and reattaching the same fragment rebuilds its view, and the list must then
        // load its one row again.
        collect.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        collect.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        waitFor(() -> f.mAdapter.getCount() == 1);

        // Row 0 is marked selected and a row is inserted before it. The selection moves to index 1
        // and the selected count stays at 1.
        f.mAdapter.getSelectedMap().put(0, true);
        f.mAdapter.insert(new BookmarkEntity(), 0);
        assertEquals(1, f.mAdapter.getSelectedCnts());
        assertEquals(true, f.mAdapter.getSelectedMap().get(1));
    }

    @Test
    public void longPressMenuStaysInsideTheListAndFollowsTheAnchorsLeftEdge() {
        CollectActivity a = Robolectric.buildActivity(CollectActivity.class).setup().get();
        android.view.View list = a.findViewById(android.R.id.content);
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        PopMenuMgr menu = new PopMenuMgr(a);
        // The press is 4 px inside the list's bottom-right corner and the menu has five items, so
        // a menu opened downward from there would pass the list's bottom.
        menu.popMenuPickwindow(list, list.getWidth() - 4, list.getHeight() - 4, new String[]{"a", "b", "c", "d", "e"});
        android.view.WindowManager.LayoutParams p = (android.view.WindowManager.LayoutParams) menu.window.getContentView().getRootView().getLayoutParams();
        // Expected menu height is five items, each the item height plus 2 dp. The expected y puts
        // the menu's bottom on the list's bottom edge.
        int height = 5 * ((int) a.getResources().getDimension(R.dimen.ct_menu_item_height) + DisplayTool.dipToPixel(2));
        assertEquals(at[1] + list.getHeight() - height, p.y);

        // an anchor away from the screen's left edge: the menu opens at the press inside it
        android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
        // A child with a 100 px left margin puts the anchor away from the screen's left edge.
        lp.leftMargin = 100;
        android.view.View right = new android.view.View(a);
        ((android.view.ViewGroup) list).addView(right, lp);
        // Idling lets layout run, so the child's screen position is known.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        right.getLocationOnScreen(at);
        menu = new PopMenuMgr(a);
        menu.popMenuPickwindow(right, 10, 10, new String[]{"a"});
        p = (android.view.WindowManager.LayoutParams) menu.window.getContentView().getRootView().getLayoutParams();
        // Expected x is the anchor's left edge, plus the 10 px press, plus a 6 dp offset.
        assertEquals(at[0] + 10 + DisplayTool.dipToPixel(6), p.x);
    }
}
