/*
 * Covers the goal screens and several list adapters under Robolectric, with the shared diary rule
 * around each test. goals() hosts a TargetFragment in a bare FragmentActivity and returns its
 * ongoing-goals list, and shown() hosts any adapter the same way. Both store their activity in
 * host, which removeByMenu and the dialog lookup read, so one of them must run first. Goals are
 * seeded into LitePal by goal() or created and edited through TargetCreateActivity. They are
 * checked in by tapping a row and removed through the row's popup menu and confirmation dialog.
 * Assertions then read the database back.
 */
package com.privitor.dotbrowser;

import static com.privitor.dotbrowser.DiaryTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privitor.dotbrowser.adapter.CoverItemAdapter;
import com.privitor.dotbrowser.adapter.LabelChooseAdapter;
import com.privitor.dotbrowser.adapter.PdfItemAdapter;
import com.privitor.dotbrowser.adapter.TargetOnGoingAdapter;
import com.privitor.dotbrowser.bean.DiaryCoverBean;
import com.privitor.dotbrowser.bean.PdfInfo;
import com.privitor.dotbrowser.bean.SignInBean;
import com.privitor.dotbrowser.bean.TargetBean;
import com.privitor.dotbrowser.dialog.CommonWithIconDialog;
import com.privitor.dotbrowser.dialog.DoubleTimePickerDialog;
import com.privitor.dotbrowser.ui.activity.TargetCreateActivity;
import com.privitor.dotbrowser.ui.fragment.TargetFragment;
import com.privitor.dotbrowser.utils.DateUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Goals are created, listed, checked in, edited and deleted; the diary-book, label and PDF lists bind and tap their rows. */
@RunWith(RobolectricTestRunner.class)
public class DiaryGoalTest {
    /**
     * The activity from the latest goals() or shown() call; each call replaces it.
     */
    private FragmentActivity host;

    @Rule
    public final TestRule diary = DiaryTestSupport.rule();

    private RecyclerView goals() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TargetFragment fragment = new TargetFragment();
        // commitNow attaches the fragment at once, so getView is non-null on the next lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle(0);
        return fragment.getView().findViewById(R.id.recyclerView_target_ongoing);
    }

    /**
     * Saves a goal directly to the database. It starts on start, ends 20 days from today and has a
     * time window of 00:00 to 23:59.
     */
    private static TargetBean goal(String title, String start) {
        TargetBean t = new TargetBean();
        t.setTitle(title);
        t.setStatement("坚持就是胜利");
        t.setIcon("start_img_eight");
        t.setColor(0xFF4DB6AC);
        t.setStartDate(start);
        t.setEndDate(DateUtils.getFutureDate(20));
        t.setStartTime("00:00");
        t.setEndTime("23:59");
        t.save();
        return t;
    }

    /** A list showing adapter in its own activity. */
    private RecyclerView shown(RecyclerView.Adapter<?> adapter) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        // A RecyclerView lays out no rows without a layout manager.
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        // Making the list the content view attaches it to the window so it is measured and laid
        // out.
        host.setContentView(list);
        return list;
    }

    /** A diary book; its class has no setters. */
    private static DiaryCoverBean book(long id, String title) throws Exception {
        DiaryCoverBean b = new DiaryCoverBean();
        // Each entry pairs a declared field name with its value; reflection sets id, title and
        // background in that order.
        for (Object[] f : new Object[][]{{"id", id}, {"title", title}, {"background", "start_img_eight"}}) {
            Field field = DiaryCoverBean.class.getDeclaredField((String) f[0]);
            field.setAccessible(true);
            field.set(b, f[1]);
        }
        return b;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void removeByMenu(RecyclerView list, int position) {
        // The row's popup is opened, and its remove item is sent straight to the menu's click
        // listener. btn_my_cancel then confirms the removal, as the delete check shows.
        tap(row(list, position).findViewById(R.id.iv_target_item_menu));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_target_remove));
        click(dialog(host, CommonWithIconDialog.class), R.id.btn_my_cancel);
    }

    @Test
    public void createdGoalIsListedAndChecksInOncePerDay() {
        // icon_name selects a preset icon for the new goal.
        Intent intent = new Intent().putExtra("icon_name", "start_img_eight");
        TargetCreateActivity create = Robolectric.buildActivity(TargetCreateActivity.class, intent).setup().get();
        ((EditText) create.findViewById(R.id.et_input_content)).setText("早起");
        tap(create.findViewById(R.id.btn_add_target));
        assertTrue(create.isFinishing());

        RecyclerView list = goals();
        assertEquals(1, list.getAdapter().getItemCount());
        // Two taps on the same day must count once: one keep day, one duration day, one linked
        // check-in and one SignInBean row.
        tap(row(list, 0));
        tap(row(list, 0));
        // true loads associations eagerly, so getSingInList is filled.
        List<TargetBean> stored = LitePal.where("title = ?", "早起").find(TargetBean.class, true);
        assertEquals(1, stored.size());
        assertEquals(1, stored.get(0).getKeepDays());
        assertEquals(1, stored.get(0).getDuration());
        assertEquals(1, stored.get(0).getSingInList().size());
        assertEquals(1, LitePal.count(SignInBean.class));
    }

    @Test
    public void goalStartingTomorrowRefusesTheCheckIn() throws InterruptedException {
        goal("读书", DateUtils.getFutureDate(1));
        RecyclerView list = goals();
        tap(row(list, 0));
        // Polls up to 100 times, 20 ms apart and about two seconds in all, until the toast text
        // appears.
        for (int i = 0; i < 100 && !"目标计划还未启动！".equals(DiaryTestSupport.toast()); i++) Thread.sleep(20); // posted to the main looper
        assertEquals("目标计划还未启动！", DiaryTestSupport.toast());
        assertEquals(0, LitePal.count(SignInBean.class));
        assertEquals(0, LitePal.where("title = ?", "读书").find(TargetBean.class).get(0).getKeepDays());
    }

    @Test
    public void editedGoalKeepsItsIdAndFieldsAndAnEditedCopyChecksInWithoutANewRow() {
        TargetBean t = goal("跑步", DateUtils.getTodayStr());
        RecyclerView list = goals();
        // The goal is reloaded with its associations before being passed as target_edit.
        Intent intent = new Intent().putExtra("target_edit", LitePal.where("id = ?", "" + t.getId()).find(TargetBean.class, true).get(0));
        TargetCreateActivity edit = Robolectric.buildActivity(TargetCreateActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_input_content)).setText("夜跑");
        // When editing, the title-bar text is the save button; when creating, btn_add_target is.
        tap(edit.findViewById(R.id.pub_title_menu_text));
        idle(0);

        // Selects goals whose end date is today or later by SQLite date comparison. The edit must
        // add no row and must keep the statement and colour set by goal().
        List<TargetBean> all = LitePal.where("DATE(endDate) >= date('now')").find(TargetBean.class);
        assertEquals(1, all.size());
        assertEquals(t.getId(), all.get(0).getId());
        assertEquals("夜跑", all.get(0).getTitle());
        assertEquals("坚持就是胜利", all.get(0).getStatement());
        assertEquals(0xFF4DB6AC, all.get(0).getColor());

        // The list was built before the edit; tapping its row must check in on the same id without
        // creating a second goal row.
        tap(row(list, 0));
        assertEquals(1, LitePal.count(TargetBean.class));
        assertEquals(1, LitePal.where("id = ?", "" + t.getId()).find(TargetBean.class).get(0).getKeepDays());
    }

    @Test
    public void iconDialogWithATitleShowsTitleAndIcon() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommonWithIconDialog.newInstance("放弃目标", R.mipmap.tk_img_two, "真的不想坚持了吗？").show(host.getSupportFragmentManager());
        CommonWithIconDialog shown = dialog(host, CommonWithIconDialog.class);
        TextView title = shown.getDialog().findViewById(R.id.dialog_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("放弃目标", title.getText().toString());
        assertNotNull(((ImageView) shown.getDialog().findViewById(R.id.imageview_title_image)).getDrawable());
    }

    @Test
    public void deletedGoalIsGoneFromListAndDatabaseWithItsCheckIns() {
        goal("喝水", DateUtils.getTodayStr());
        RecyclerView list = goals();
        tap(row(list, 0));
        removeByMenu(list, 0);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, LitePal.count(TargetBean.class));
        assertEquals(0, LitePal.count(SignInBean.class));
    }

    @Test
    public void editedGoalKeepsItsEndTimeAndTheLastCropWhenALaterCropIsCancelled() throws Exception {
        TargetBean t = goal("跑步", DateUtils.getTodayStr());
        // The goal's times are stored as 08:00 and 09:00 before the editor opens.
        t.setStartTime("08:00");
        t.setEndTime("09:00");
        t.update(t.getId());
        Intent intent = new Intent().putExtra("target_edit", LitePal.where("id = ?", "" + t.getId()).find(TargetBean.class).get(0));
        TargetCreateActivity edit = Robolectric.buildActivity(TargetCreateActivity.class, intent).setup().get();
        tap(edit.findViewById(R.id.tv_start_end_time));
        ((TimePicker) dialog(edit, DoubleTimePickerDialog.class).getDialog().findViewById(R.id.timepicker_start)).setHour(7);

        Method crop = TargetCreateActivity.class.getDeclaredMethod("cropPhoto", Uri.class, int.class); // the picker needs a device
        crop.setAccessible(true);
        crop.invoke(edit, Uri.fromFile(new File(picture())), 100);
        // After cropPhoto, the activity's iconPath field names the file the crop result is read
        // from.
        String cropped = field(edit, "iconPath");
        assertTrue(new File(picture()).renameTo(new File(cropped))); // what the crop app writes
        // Request code 19 with RESULT_OK reports the first crop as done, and the idle lets its
        // processing finish.
        edit.onActivityResult(19, Activity.RESULT_OK, null);
        idle(1000);
        // A second crop is started and then cancelled. The saved goal must still point at the
        // first crop and have its preset icon name cleared.
        crop.invoke(edit, Uri.fromFile(new File(picture())), 100);
        edit.onActivityResult(19, Activity.RESULT_CANCELED, null);
        tap(edit.findViewById(R.id.pub_title_menu_text));

        TargetBean saved = LitePal.where("id = ?", "" + t.getId()).find(TargetBean.class).get(0);
        assertEquals("07:00-09:00", saved.getStartTime() + "-" + saved.getEndTime());
        assertEquals(cropped, saved.getIconPath());
        assertEquals("", saved.getIcon());
    }

    @Test
    public void bookListsBindEveryBookInItsOwnRow() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A footer must not shift the rows, so row 0 shows the first book.
        CoverItemAdapter footed = new CoverItemAdapter(app, new ArrayList<>(Arrays.asList(book(1, "一"), book(2, "二"))));
        footed.setFooterView(new View(app));
        assertEquals("一", text(row(shown(footed), 0), R.id.tv_cover_title));

        CoverItemAdapter headed = new CoverItemAdapter(app, new ArrayList<>(Arrays.asList(book(1, "一"), book(2, "二"))));
        // With a header at position 0, book 2 sits at position 2. The row is bound before
        // updateDiaryBean, so the check sees it rebound with the new title.
        headed.setHeaderView(new View(app));
        RecyclerView list = shown(headed);
        row(list, 2);
        headed.updateDiaryBean(book(2, "贰"));
        assertEquals("贰", text(row(list, 2), R.id.tv_cover_title));

        List<DiaryCoverBean> books = new ArrayList<>(Arrays.asList(book(1, "一"), book(2, "二")));
        list = shown(new LabelChooseAdapter(0, books, books.get(0), null, app)); // book 1 is the current one
        row(list, 0);
        // Book 1 is replaced in the backing list, so no row matches the current book. After
        // notifying, both rows must be enabled, show their check box and use text colour
        // 0xFF222222.
        books.set(0, book(3, "三"));
        list.getAdapter().notifyDataSetChanged();
        for (int i = 0; i < 2; i++) {
            View r = row(list, i);
            assertTrue(r.isEnabled());
            assertEquals(View.VISIBLE, r.findViewById(R.id.cb_label).getVisibility());
            assertEquals(0xFF222222, ((TextView) r.findViewById(R.id.tv_label_name)).getCurrentTextColor());
        }
    }

    @Test
    public void rowsActOnTheirCurrentPositionAfterARowAboveComesOrGoes() {
        // A one-element array lets the lambda record the tapped position.
        int[] tapped = {-1};
        PdfItemAdapter pdfs = new PdfItemAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(
                new PdfInfo("a.pdf", 1, "1KB"), new PdfInfo("b.pdf", 2, "2KB"))), (position, o) -> tapped[0] = position);
        RecyclerView list = shown(pdfs);
        // Row 1 is bound first. After a third PDF is added, a tap on row 2 must report position 2.
        row(list, 1);
        pdfs.addPdfInfo(new PdfInfo("c.pdf", 3, "3KB"));
        tap(row(list, 2));
        assertEquals(2, tapped[0]);

        // deleteTargetBean drops the first goal from the adapter, which moves the second goal to
        // position 0. Removing row 0 by menu must then delete the second goal from the database
        // and leave the third.
        for (String title : new String[]{"一", "二", "三"}) goal(title, DateUtils.getTodayStr());
        list = goals();
        TargetOnGoingAdapter adapter = (TargetOnGoingAdapter) list.getAdapter();
        adapter.deleteTargetBean(adapter.getTargetBeans().get(0));
        removeByMenu(list, 0);
        assertEquals(0, LitePal.where("title = ?", "二").count(TargetBean.class));
        assertEquals(1, LitePal.where("title = ?", "三").count(TargetBean.class));
    }
}
