package com.privitor.dotbrowser;

import static com.privitor.dotbrowser.BkhisTestSupport.get;
import static com.privitor.dotbrowser.BkhisTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.privitor.dotbrowser.activity.MainActivity;
import com.privitor.dotbrowser.bean.CellItemEntity;
import com.privitor.dotbrowser.view.hmpage.my.HomePageController;
import com.privitor.dotbrowser.view.hmpage.my.HomePageDataModel;
import com.privitor.dotbrowser.view.hmpage.my.addhomecell.HomePageAddexActivity;
import com.privitor.dotbrowser.view.hmpage.my.homecellview.CellAdapter;
import com.privitor.dotbrowser.view.hmpage.my.homecellview.CellItemInfo;
import com.privitor.dotbrowser.view.hmpage.my.homecellview.CellLayer;
import com.privitor.dotbrowser.view.hmpage.my.homecellview.HomePageCellView;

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
        BkhisTestSupport.reset(HomePageController.class, "mInstance");
    }

    private void startHome() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        controller = HomePageController.getInstance();
    }

    private CellAdapter cells() throws Exception {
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
        waitFor(() -> { try { return cells().getCount() == 4; } catch (Exception e) { return false; } });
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
        cells().moveCell(0, 2);
        controller.resumeEdit();
        assertEquals(List.of("新浪", "知乎", "百度", "哔哩哔哩"), titles(new HomePageDataModel(main).getCellData()));
    }

    @Test
    public void addCellScreenMarksAddedItemsAddsOneAndRemovesAnother() throws Exception {
        startHome();
        waitFor(() -> { try { return cells().getCount() == 4; } catch (Exception e) { return false; } });
        controller.deleteCell(cells().getCellItem(0));
        assertFalse(CellItemEntity.existWithUrl("https://www.baidu.com"));

        HomePageAddexActivity add = Robolectric.buildActivity(HomePageAddexActivity.class).setup().get();
        RecyclerView list = add.findViewById(R.id.hp_cell_add_list);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 4);
        assertEquals(R.drawable.btn_add, commitIcon(list, 0));
        assertEquals(R.drawable.btn_remove, commitIcon(list, 1));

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

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        scan.performClick();
        assertEquals(main.getString(R.string.qr_no_scanner), ShadowToast.getTextOfLatestToast());
    }

    private static int commitIcon(RecyclerView list, int row) {
        ImageView icon = list.getChildAt(row).findViewById(R.id.hp_add_cell_item_commit);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void emptyServerAnswerShowsTheEmptyDialog() throws Exception {
        File old = LocalServer.DATA;
        File dir = Files.createTempDirectory("menu").toFile();
        Files.write(new File(dir, "menu.json").toPath(), "[]".getBytes());
        LocalServer.DATA = dir;
        try {
            startHome();
            Robolectric.buildActivity(HomePageAddexActivity.class).setup();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(main.getString(R.string.add_cell_full_msg), shadowOf(dialog).getMessage().toString());
        } finally {
            LocalServer.DATA = old;
        }
    }
}
