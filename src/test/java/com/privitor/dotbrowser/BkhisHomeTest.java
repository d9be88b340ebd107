/*
 * Robolectric tests for the home page. They cover the default cell grid fetched from the local
 * server, persisting a reordered grid, the add-cell screen, the scan button, the dialog for an
 * empty server answer, tap hit-testing in link groups, and the pager's cancelled drag. setUp
 * routes network calls to the local server and clears the HomePageController singleton. As a
 * result, startHome builds a new MainActivity and getInstance returns the controller made for it.
 * cells() reaches the grid adapter through the controller's private mCellView, and tests wait for
 * the asynchronous load to show four cells before acting. The link-group and pager tests build
 * their views directly, without an activity.
 */
package com.privitor.dotbrowser;

import static com.privitor.dotbrowser.BkhisTestSupport.get;
import static com.privitor.dotbrowser.BkhisTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.privitor.dotbrowser.activity.MainActivity;
import com.privitor.dotbrowser.bean.CellItemEntity;
import com.privitor.dotbrowser.view.hmpage.my.HomePageController;
import com.privitor.dotbrowser.view.hmpage.my.HomePageDataModel;
import com.privitor.dotbrowser.view.hmpage.my.HomePageScrollLayout;
import com.privitor.dotbrowser.view.hmpage.my.addhomecell.HomePageAddexActivity;
import com.privitor.dotbrowser.view.hmpage.my.homecellview.CellAdapter;
import com.privitor.dotbrowser.view.hmpage.my.homecellview.CellItemInfo;
import com.privitor.dotbrowser.view.hmpage.my.homecellview.CellLayer;
import com.privitor.dotbrowser.view.hmpage.my.homecellview.HomePageCellView;
import com.privitor.dotbrowser.view.hmpage.my.homelinkview.GroupDataView;
import com.privitor.dotbrowser.view.hmpage.my.homelinkview.LinkGroupInfo;
import com.privitor.dotbrowser.view.hmpage.my.homelinkview.LinkGroupView;
import com.privitor.dotbrowser.view.hmpage.my.homelinkview.LinkItemInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class BkhisHomeTest {
    private MainActivity main;
    private HomePageController controller;

    @Before
    public void setUp() throws Exception {
        NetTestSupport.useLocalServer();
        // Must happen before startHome, or getInstance could return a controller still tied to a
        // previous test's activity.
        BkhisTestSupport.reset(HomePageController.class, "mInstance");
    }

    private void startHome() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        controller = HomePageController.getInstance();
    }

    private CellAdapter cells() throws Exception {
        // Throws while the cell view or its adapter is not ready, which is why the waitFor lambdas
        // catch any exception and report false.
        return ((CellLayer) ((HomePageCellView) get(controller, "mCellView")).findViewById(R.id.cell_layer)).getAdapter();
    }

    private static List<String> titles(List<CellItemInfo> list) {
        List<String> t = new ArrayList<>();
        for (CellItemInfo i : list) t.add(i.title);
        return t;
    }

    @Test
    public void firstHomeShowsTheServersDefaultCellsAndATapLoadsOne() throws Exception {
        startHome();
        // Four is the number of default cells these tests expect from the server; any exception
        // during loading just means not yet.
        waitFor(() -> { try { return cells().getCount() == 4; } catch (Exception e) { return false; } });
        // saveCellListOrder reports titles in display order, and the entity count confirms that
        // the same four rows were stored.
        assertEquals(List.of("百度", "新浪", "知乎", "哔哩哔哩"), titles(cells().saveCellListOrder()));
        assertEquals(4, CellItemEntity.getCellItemList().size());

        ((HomePageCellView) get(controller, "mCellView")).onCellTouch(1);
        WebView web = (WebView) main.getModel().getCurrentView();
        assertEquals("https://www.sina.com.cn", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void reorderedGridKeepsItsOrderAfterARestart() throws Exception {
        startHome();
        waitFor(() -> { try { return cells().getCount() == 4; } catch (Exception e) { return false; } });
        // Moving index 0 to 2 turns [A, B, C, D] into [B, C, A, D]. resumeEdit must persist this,
        // which a fresh HomePageDataModel confirms by reading stored data rather than the adapter.
        cells().moveCell(0, 2);
        controller.resumeEdit();
        assertEquals(List.of("新浪", "知乎", "百度", "哔哩哔哩"), titles(new HomePageDataModel(main).getCellData()));
    }

    @Test
    public void addCellScreenMarksAddedItemsAddsOneAndRemovesAnother() throws Exception {
        startHome();
        waitFor(() -> { try { return cells().getCount() == 4; } catch (Exception e) { return false; } });
        // After the first cell is deleted, the add screen should mark row 0 as addable (btn_add)
        // and row 1 as already present (btn_remove).
        controller.deleteCell(cells().getCellItem(0));
        assertFalse(CellItemEntity.existWithUrl("https://www.baidu.com"));

        HomePageAddexActivity add = Robolectric.buildActivity(HomePageAddexActivity.class).setup().get();
        RecyclerView list = add.findViewById(R.id.hp_cell_add_list);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 4);
        assertEquals(R.drawable.btn_add, commitIcon(list, 0));
        assertEquals(R.drawable.btn_remove, commitIcon(list, 1));

        // Row 0 re-adds the deleted cell at the end and row 1 removes the second default, so [A,
        // B, C, D] ends as [C, D, A].
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        assertTrue(CellItemEntity.existWithUrl("https://www.baidu.com"));
        assertFalse(CellItemEntity.existWithUrl("https://www.sina.com.cn"));
        assertEquals(List.of("知乎", "哔哩哔哩", "百度"), titles(cells().saveCellListOrder()));
    }

    @Test
    public void scanButtonOpensTheScannedTextAndWithoutAScannerSaysSo() throws Exception {
        startHome();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View scan = ((View) get(controller, "mCellView")).findViewById(R.id.qr_scan);
        scan.performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", request.intent.getAction());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "example.com/qr"));
        assertEquals("http://example.com/qr", shadowOf((WebView) main.getModel().getCurrentView()).getLastLoadedUrl());

        // With activity checking on, starting an intent that no registered activity resolves
        // throws, so the second click takes the no-scanner toast path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        scan.performClick();
        assertEquals(main.getString(R.string.qr_no_scanner), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The shadow reports which drawable resource the icon was created from, so rows can be
     * compared to R.drawable ids.
     */
    private static int commitIcon(RecyclerView list, int row) {
        ImageView icon = list.getChildAt(row).findViewById(R.id.hp_add_cell_item_commit);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void emptyServerAnswerShowsTheEmptyDialog() throws Exception {
        // Points the local server at a temp dir whose menu.json is an empty JSON array; finally
        // restores the old dir so later tests get the default data.
        File old = LocalServer.DATA;
        File dir = Files.createTempDirectory("menu").toFile();
        Files.write(new File(dir, "menu.json").toPath(), "[]".getBytes());
        LocalServer.DATA = dir;
        try {
            startHome();
            Robolectric.buildActivity(HomePageAddexActivity.class).setup();
            // The dialog appears only after the asynchronous fetch returns, so the test waits for
            // it.
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(main.getString(R.string.add_cell_full_msg), shadowOf(dialog).getMessage().toString());
        } finally {
            LocalServer.DATA = old;
        }
    }

    /** Group 1: 5 icon columns, rows drawn 16dp apart. Others: 3 text columns, 16dp side padding. */
    @Test
    public void linkGroupTapsReportTheDrawnCellAndNothingOutsideIt() {
        List<String> taps = new ArrayList<>();
        GroupDataView icons = linkGroup(1, 10, taps);
        float dp = icons.getResources().getDisplayMetrics().density;
        // dp converts density-independent units to pixels. With 5 columns, the horizontal center
        // is column 2, and the expected "1:7" means row 1 (1 * 5 + 2 = 7).
        tap(icons, icons.getWidth() / 2f, 170 * dp);
        GroupDataView text = linkGroup(2, 4, taps);
        // This tap is 4dp from the right edge, inside the 16dp side padding, so it lies outside
        // every text cell.
        tap(text, text.getWidth() - 4 * dp, 24 * dp);
        GroupDataView tooFew = linkGroup(3, 2, taps);
        // A group holding only two items is expected to report no tap here.
        tap(tooFew, tooFew.getWidth() / 2f, 24 * dp);
        // Only the first tap may have fired, reported as group id and cell index.
        assertEquals(List.of("1:7"), taps);
    }

    private static GroupDataView linkGroup(int groupId, int items, List<String> taps) {
        LinkGroupInfo info = new LinkGroupInfo();
        info.groupId = groupId;
        info.groupData = new ArrayList<>();
        for (int i = 0; i < items; i++) {
            LinkItemInfo item = new LinkItemInfo();
            item.itemTitle = "link" + i;
            info.groupData.add(item);
        }
        LinkGroupView group = (LinkGroupView) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.homepage_linkgroup, null);
        // The listener appends "group:cell" to the list shared by all three groups.
        group.loadData(info, (g, cell) -> taps.add(g + ":" + cell));
        // A height spec of 0 is UNSPECIFIED mode, so the group picks its own height at 320px wide.
        group.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
        group.layout(0, 0, 320, group.getMeasuredHeight());
        GroupDataView data = group.findViewById(R.id.group_data);
        // Taps are checked against the drawn cells, so the data view is drawn once into an
        // offscreen bitmap of its laid-out height first.
        data.draw(new Canvas(Bitmap.createBitmap(320, data.getHeight(), Bitmap.Config.ARGB_8888)));
        return data;
    }

    /**
     * A down and an up at the same point with zero timestamps form a plain tap.
     */
    private static void tap(View view, float x, float y) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void cancelledPageDragSettlesOnTheNearestPage() throws Exception {
        // Two pages, each 320px wide. Dragging from x = 200 to 100 moves 100px, under half a page,
        // so the nearest page after the cancel is page 0. The 300ms idle lets the settle animation
        // run, computeScroll applies its final position, and the velocity tracker must be
        // released.
        HomePageScrollLayout pager = new HomePageScrollLayout(RuntimeEnvironment.getApplication(), null);
        pager.addView(new View(RuntimeEnvironment.getApplication()));
        pager.addView(new View(RuntimeEnvironment.getApplication()));
        pager.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 320, 100);
        pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 50, 0));
        pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 50, 0));
        pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 100, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        pager.computeScroll();
        assertEquals(0, pager.getScrollX());
        assertNull(get(pager, "mVelocityTracker"));
    }
}
