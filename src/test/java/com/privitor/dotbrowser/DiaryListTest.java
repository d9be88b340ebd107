/*
 * Robolectric tests of the diary lists. They seed LitePal with dated diary rows through
 * DiaryTestSupport, then build DiaryListActivity, or a HomeFragment hosted in a plain
 * FragmentActivity. They drive the screens by taps, by calls on the private recycleHelper pager
 * and by an EventBus post. Each test checks what the adapter shows, and for deletes also what the
 * database keeps.
 */
package com.privitor.dotbrowser;

import static com.privitor.dotbrowser.DiaryTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.privitor.dotbrowser.adapter.DiaryItemAdapter;
import com.privitor.dotbrowser.bean.DiaryBean;
import com.privitor.dotbrowser.dialog.CommonTTypeDialog;
import com.privitor.dotbrowser.message.DataOperatMessage;
import com.privitor.dotbrowser.ui.activity.DiaryListActivity;
import com.privitor.dotbrowser.ui.fragment.HomeFragment;
import com.privitor.dotbrowser.utils.MyRecycleHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** The diary lists (DiaryListActivity's batch delete, paging of both lists). */
@RunWith(RobolectricTestRunner.class)
public class DiaryListTest {

    /**
     * Before each test the rule runs DiaryTestSupport's setup, which makes RxJava's io and main
     * schedulers trampolines so list loads finish inside the triggering call; afterwards it resets
     * them.
     */
    @Rule
    public final TestRule diary = DiaryTestSupport.rule();

    /**
     * Seeds n undeleted diaries named 日记1 to 日记n, with day i as the create date, so 日记n is the
     * newest; n=3 gives 2024-01-01 to 2024-01-03 at 10:00.
     */
    private static void diaries(int n) {
        for (int i = 1; i <= n; i++) diary("日记" + i, "内容" + i, String.format("2024-01-%02d 10:00:00", i), 0);
    }

    @Test
    public void checkedDiaryIsDeletedFromTheDatabase() {
        diaries(3);
        DiaryListActivity a = Robolectric.buildActivity(DiaryListActivity.class).setup().get();
        // Advances the main looper 200 ms so work the first load posted has reached the adapter.
        idle(200);
        RecyclerView list = a.findViewById(R.id.recyclerView_home);
        // Row 0 is 日记3, because the list shows the newest first; tapping its right-hand area
        // checks it, so the delete button's count reads (1).
        tap(row(list, 0).findViewById(R.id.rl_right_item));
        assertEquals("（1）", ((android.widget.TextView) a.findViewById(R.id.tv_bottom_delete)).getText().toString());
        tap(a.findViewById(R.id.tv_bottom_delete));
        // The test confirms with the button whose id is btn_my_cancel, and then expects one row
        // gone from both the adapter and the table.
        click(dialog(a, CommonTTypeDialog.class), R.id.btn_my_cancel);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(0, LitePal.where("coverName = ?", "日记3").count(DiaryBean.class));
        assertEquals(2, LitePal.count(DiaryBean.class));
    }

    @Test
    public void listPagesInMoreThanTenDiariesWithoutLosingRows() throws Exception {
        diaries(25);
        DiaryListActivity a = Robolectric.buildActivity(DiaryListActivity.class).setup().get();
        idle(200);
        DiaryItemAdapter adapter = (DiaryItemAdapter) ((RecyclerView) a.findViewById(R.id.recyclerView_home)).getAdapter();
        // With 25 diaries only 10 rows show at first, so a page is 10; paging in goes 10+10+5, and
        // the third call finds nothing and must not add duplicates.
        assertEquals(10, adapter.getItemCount());
        // Reads the private pager by reflection; field searches superclasses too.
        MyRecycleHelper<?> helper = field(a, "recycleHelper");
        helper.onRefreshMore();
        helper.onRefreshMore();
        helper.onRefreshMore();
        assertEquals(25, adapter.getItemCount());
        // Check-all must count every loaded row, all 25, not only the first page.
        tap(a.findViewById(R.id.cb_bottom_check_all));
        assertEquals("（25）", ((android.widget.TextView) a.findViewById(R.id.tv_bottom_delete)).getText().toString());
    }

    @Test
    public void homeListPagesWithoutLosingRows() throws Exception {
        diaries(25);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = HomeFragment.newInstance();
        // commitNow attaches the fragment at once, so its view exists before the looper is idled.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        idle(200);
        DiaryItemAdapter adapter = (DiaryItemAdapter) ((RecyclerView) home.getView().findViewById(R.id.recyclerView_home)).getAdapter();
        MyRecycleHelper<?> helper = field(home, "recycleHelper");
        helper.onRefreshMore();
        helper.onRefreshMore();
        // Putting ids in a set catches a page loaded twice: 25 distinct ids after two more pages
        // (10+10+5) mean each diary appears exactly once.
        Set<Long> ids = new HashSet<>();
        for (DiaryBean d : adapter.getDiaryBeans()) ids.add(d.getId());
        assertEquals(25, ids.size());
        assertEquals("日记25", adapter.getDiaryBean(0).getCoverName());
        // The empty-state view stays hidden while rows exist.
        assertTrue(home.getView().findViewById(R.id.ll_no_content).getVisibility() == View.GONE);

        // a delete elsewhere refreshes from the top: the newest page again, not the rows after those shown
        EventBus.getDefault().post(new DataOperatMessage(DataOperatMessage.DELETE, 0, adapter.getDiaryBean(0)));
        idle(200);
        // Ten rows is one page, so the reload replaced the 25 shown rows instead of appending to
        // them; 日记25 is still in the table, since only the message was posted.
        assertEquals(10, adapter.getItemCount());
        assertEquals("日记25", adapter.getDiaryBean(0).getCoverName());
    }
}
