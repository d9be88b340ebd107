package com.privitor.dotbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privitor.dotbrowser.bean.DiaryBean;
import com.privitor.dotbrowser.bean.SignInBean;
import com.privitor.dotbrowser.bean.TargetBean;
import com.privitor.dotbrowser.helper.AppInitialHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The storage rules the diary and goal screens rest on: paging, eager sign-ins, update of defaults, cascading delete. */
@RunWith(RobolectricTestRunner.class)
public class FoundLitePalTest {

    @Before
    public void openDatabase() {
        AppInitialHelper.initApp(RuntimeEnvironment.getApplication());
    }

    @Test
    public void diariesPageByOrderLimitAndOffset() {
        for (int i = 1; i <= 5; i++) {
            DiaryBean d = new DiaryBean();
            d.setTitle("d" + i);
            d.setCreateDate("2024-01-0" + i);
            d.setDeletedState(i == 3 ? 1 : 0);
            assertTrue(d.save());
        }
        List<DiaryBean> page = LitePal.where("deletedState != 1").order("createDate desc").limit(2).offset(1).find(DiaryBean.class, false);
        assertEquals(2, page.size());
        assertEquals("d4", page.get(0).getTitle());
        assertEquals("d2", page.get(1).getTitle());
        assertEquals(1, LitePal.where("title LIKE ?", "%5").count(DiaryBean.class));
    }

    @Test
    public void goalKeepsSignInsAndUpdateWritesDefaultsOnlyWhenAsked() {
        TargetBean t = new TargetBean();
        t.setTitle("run");
        t.setPrompt(true);
        t.setEndDate("2999-01-01");
        t.save();
        SignInBean s = new SignInBean();
        s.setSignDate("2024-01-01");
        s.setTargetBean_id(t.getId());
        s.save();

        TargetBean loaded = LitePal.where("DATE(endDate) >= date('now')").find(TargetBean.class, true).get(0);
        assertEquals(1, loaded.getSingInList().size());
        assertEquals("2024-01-01", loaded.getSingInList().get(0).getSignDate());

        loaded.setPrompt(false);
        loaded.update(loaded.getId());
        assertTrue(LitePal.where("id = ?", String.valueOf(t.getId())).find(TargetBean.class).get(0).isPrompt());
        loaded.setToDefault("prompt");
        loaded.update(loaded.getId());
        assertFalse(LitePal.where("id = ?", String.valueOf(t.getId())).find(TargetBean.class).get(0).isPrompt());

        loaded.delete();
        assertEquals(0, LitePal.count(TargetBean.class));
        assertEquals(0, LitePal.count(SignInBean.class));
    }
}
