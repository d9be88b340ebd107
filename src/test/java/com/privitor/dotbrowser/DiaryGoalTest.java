package com.privitor.dotbrowser;

import static com.privitor.dotbrowser.DiaryTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.privitor.dotbrowser.bean.SignInBean;
import com.privitor.dotbrowser.bean.TargetBean;
import com.privitor.dotbrowser.dialog.CommonWithIconDialog;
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
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

/** Issue 10: goals are created, listed, checked in, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class DiaryGoalTest {
    private FragmentActivity host;

    @Rule
    public final TestRule diary = DiaryTestSupport.rule();

    private RecyclerView goals() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TargetFragment fragment = new TargetFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle(0);
        return fragment.getView().findViewById(R.id.recyclerView_target_ongoing);
    }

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

    @Test
    public void createdGoalIsListedAndChecksInOncePerDay() {
        Intent intent = new Intent().putExtra("icon_name", "start_img_eight");
        TargetCreateActivity create = Robolectric.buildActivity(TargetCreateActivity.class, intent).setup().get();
        ((EditText) create.findViewById(R.id.et_input_content)).setText("早起");
        tap(create.findViewById(R.id.btn_add_target));
        assertTrue(create.isFinishing());

        RecyclerView list = goals();
        assertEquals(1, list.getAdapter().getItemCount());
        tap(row(list, 0));
        tap(row(list, 0));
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
        for (int i = 0; i < 100 && !"目标计划还未启动！".equals(DiaryTestSupport.toast()); i++) Thread.sleep(20); // shown from its own thread
        assertEquals("目标计划还未启动！", DiaryTestSupport.toast());
        assertEquals(0, LitePal.count(SignInBean.class));
        assertEquals(0, LitePal.where("title = ?", "读书").find(TargetBean.class).get(0).getKeepDays());
    }

    @Test
    public void editedGoalKeepsItsIdAndFieldsAndAnEditedCopyChecksInWithoutANewRow() {
        TargetBean t = goal("跑步", DateUtils.getTodayStr());
        RecyclerView list = goals();
        Intent intent = new Intent().putExtra("target_edit", LitePal.where("id = ?", "" + t.getId()).find(TargetBean.class, true).get(0));
        TargetCreateActivity edit = Robolectric.buildActivity(TargetCreateActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_input_content)).setText("夜跑");
        tap(edit.findViewById(R.id.pub_title_menu_text));
        idle(0);

        List<TargetBean> all = LitePal.where("DATE(endDate) >= date('now')").find(TargetBean.class);
        assertEquals(1, all.size());
        assertEquals(t.getId(), all.get(0).getId());
        assertEquals("夜跑", all.get(0).getTitle());
        assertEquals("坚持就是胜利", all.get(0).getStatement());
        assertEquals(0xFF4DB6AC, all.get(0).getColor());

        tap(row(list, 0));
        assertEquals(1, LitePal.count(TargetBean.class));
        assertEquals(1, LitePal.where("id = ?", "" + t.getId()).find(TargetBean.class).get(0).getKeepDays());
    }

    @Test
    public void deletedGoalIsGoneFromListAndDatabaseWithItsCheckIns() {
        goal("喝水", DateUtils.getTodayStr());
        RecyclerView list = goals();
        tap(row(list, 0));
        tap(row(list, 0).findViewById(R.id.iv_target_item_menu));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_target_remove));
        click(dialog(host, CommonWithIconDialog.class), R.id.btn_my_cancel);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, LitePal.count(TargetBean.class));
        assertEquals(0, LitePal.count(SignInBean.class));
    }
}
