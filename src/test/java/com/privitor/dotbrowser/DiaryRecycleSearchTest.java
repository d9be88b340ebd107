/*
 * Robolectric tests of RecyclerActivity, which lists diaries whose deletedState is 1, and of
 * SearchActivity. Diaries are seeded directly in LitePal. Tapping a row opens an action sheet,
 * whose entry is picked by its text. Results are checked both in the adapter and through LitePal
 * queries. The search test submits several queries through the SearchView and checks that each one
 * replaces the previous results rather than adding to them.
 */
package com.privitor.dotbrowser;

import static com.privitor.dotbrowser.DiaryTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privitor.dotbrowser.adapter.DiaryItemAdapter;
import com.privitor.dotbrowser.bean.DiaryBean;
import com.privitor.dotbrowser.dialog.CommonTTypeDialog;
import com.privitor.dotbrowser.ui.activity.RecyclerActivity;
import com.privitor.dotbrowser.ui.activity.SearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The recycle bin (restore, delete for good) and the search screen. */
@RunWith(RobolectricTestRunner.class)
public class DiaryRecycleSearchTest {

    /**
     * Same setup as the other diary tests: inline RxJava schedulers for each test, reset
     * afterwards.
     */
    @Rule
    public final TestRule diary = DiaryTestSupport.rule();

    /** Taps the sheet row with this text in the shown action sheet. */
    private static void sheet(String text) {
        // The sheet is the latest dialog Robolectric recorded; the first child of its content view
        // holds one TextView per action, and every row whose text matches is clicked.
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup rows = (ViewGroup) ((ViewGroup) d.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View v = rows.getChildAt(i);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) v.performClick();
        }
        idle(0);
    }

    @Test
    public void recycleBinRestoresAndDeletesForGood() {
        // Both start in the bin (deletedState 1); kept has the later date, so it is row 0 and gone
        // is row 1.
        DiaryBean kept = diary("留下", "要恢复", "2024-02-02 09:00:00", 1);
        DiaryBean gone = diary("删掉", "要删除", "2024-02-01 09:00:00", 1);
        RecyclerActivity a = Robolectric.buildActivity(RecyclerActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());

        tap(row(list, 0).findViewById(R.id.rl_right_item));
        sheet("恢复");
        // Restoring sets deletedState back to 0 rather than removing the row, and drops it from
        // the bin's list.
        assertEquals(1, LitePal.where("id = ? and deletedState = 0", String.valueOf(kept.getId())).count(DiaryBean.class));
        assertEquals(1, list.getAdapter().getItemCount());

        // After the restore, gone is the only row left, now at position 0.
        tap(row(list, 0).findViewById(R.id.rl_right_item));
        sheet("彻底删除");
        // Deleting for good asks for confirmation; after btn_my_sure the query by id alone,
        // without deletedState, finds nothing, so the row left the table.
        click(dialog(a, CommonTTypeDialog.class), R.id.btn_my_sure);
        assertEquals(0, LitePal.where("id = ?", String.valueOf(gone.getId())).count(DiaryBean.class));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void recycleBinListInSelectionModeTakesACheckboxTap() {
        diary("留下", "要恢复", "2024-02-02 09:00:00", 1);
        RecyclerActivity a = Robolectric.buildActivity(RecyclerActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        DiaryItemAdapter adapter = (DiaryItemAdapter) list.getAdapter();
        // Turns on selection mode, in which a row's cb_diary checkbox sets the bean's check flag.
        adapter.showBottomHandle(true);
        tap(row(list, 0).findViewById(R.id.cb_diary));
        assertTrue(adapter.getDiaryBean(0).isCheck());
    }

    @Test
    public void searchFindsByWordAndANewSearchShowsOnlyItsResults() {
        diary("水果", "苹果很甜", "2024-03-01 09:00:00", 0);
        diary("水果2", "香蕉很长", "2024-03-02 09:00:00", 0);
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchView search = a.findViewById(R.id.sv_diary_search);
        DiaryItemAdapter adapter = (DiaryItemAdapter) ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter();

        // Passing true submits the query at once, and 苹果 occurs only in the first diary's text.
        search.setQuery("苹果", true);
        assertEquals(1, adapter.getItemCount());
        assertEquals("苹果很甜", adapter.getDiaryBean(0).getTitle());

        search.setQuery("西瓜", true);
        assertEquals(0, adapter.getItemCount());
        // No match shows the empty-state view in place of the list.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_no_content).getVisibility());

        search.setQuery("香蕉", true);
        // One result, not two, shows that the earlier 苹果 result was cleared before the new one was
        // shown.
        assertEquals(1, adapter.getItemCount());
        assertEquals("香蕉很长", adapter.getDiaryBean(0).getTitle());

        // "color" is only in the stored markup: the database matches both, the text of neither
        search.setQuery("color", true);
        assertEquals(0, adapter.getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_no_content).getVisibility());
    }
}
