/*
 * Exercises DiaryEditActivity under Robolectric. A test opens the editor either empty or with a
 * stored DiaryBean, types into the title field and the rich-text editor, and taps the title-bar
 * save. It then reads the rows back through LitePal. JUnit applies the DiaryTestSupport rule
 * around each test, and the statically imported helpers do the looper stepping, view lookup and
 * fixture building. The cases cover styling and images surviving a save and reopen, a missing
 * picture file, the empty-title guard, the divider image, the VIP background check and the
 * location line built from a shadowed Geocoder.
 */
package com.privitor.dotbrowser;

import static com.privitor.dotbrowser.DiaryTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoria.xrichtext.RichTextEditor;
import com.privitor.dotbrowser.bean.DiaryBean;
import com.privitor.dotbrowser.dialog.VipHintDialog;
import com.privitor.dotbrowser.ui.activity.DiaryEditActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Writing, saving, reopening and editing a diary in DiaryEditActivity. */
@RunWith(RobolectricTestRunner.class)
public class DiaryEditTest {

    @Rule
    public final TestRule diary = DiaryTestSupport.rule();

    /**
     * With a bean, the extras carry it under diary_object with list position 0, which reopens an
     * existing diary; with null the intent has no extras and the editor starts a new diary.
     */
    private DiaryEditActivity open(DiaryBean bean) {
        Intent intent = new Intent();
        if (bean != null) {
            Bundle b = new Bundle();
            b.putSerializable("diary_object", bean);
            b.putInt("diary_item_position", 0);
            intent.putExtras(b);
        }
        ActivityController<DiaryEditActivity> c = Robolectric.buildActivity(DiaryEditActivity.class, intent).setup();
        idle(0);
        return c.get();
    }

    private static EditText firstText(DiaryEditActivity a) {
        // Returns the first EditText found under the rich-text editor, which is its first text
        // block.
        return first((ViewGroup) a.findViewById(R.id.et_new_content), EditText.class);
    }

    /** Picks the letter paper at index through the editor's background panel. */
    private static void pickBackground(DiaryEditActivity a, int index) {
        tap(a.findViewById(R.id.cb_letter_pager));
        idle(300);
        // The background panel list is laid out before row() asks it for the view at index.
        layout(a);
        tap(row((RecyclerView) a.findViewById(R.id.recyclerView_bg_choose), index));
    }

    @Test
    public void styledDiaryWithImageAndBackgroundIsSavedReopenedAndEdited() throws Exception {
        DiaryEditActivity a = open(null);
        RichTextEditor editor = a.findViewById(R.id.et_new_content);
        ((EditText) a.findViewById(R.id.pub_title_title)).setText("春游");
        firstText(a).setText("今天去公园");
        firstText(a).requestFocus();
        // Selection 5 is the end of the five-character first block, so the bold and colour calls
        // apply to that block before the image goes in after it.
        firstText(a).setSelection(5);
        editor.setFocusEditBold(true);
        editor.setFocusEditFontColor(0xFFE53935);
        String pic = picture();
        // Inserting the image splits the content into a text block and an image block, which
        // buildEditData later returns in that order.
        editor.insertImage(pic);
        // Row 1 of the panel is expected to save as letter_bg_2.
        pickBackground(a, 1);
        tap(a.findViewById(R.id.pub_title_menu_text));
        // The title-bar text button saves the diary and finishes the activity.
        assertTrue(a.isFinishing());

        // Rows with deletedState 1 are excluded, and false skips eager loading of associations.
        List<DiaryBean> saved = LitePal.where("deletedState != 1").find(DiaryBean.class, false);
        assertEquals(1, saved.size());
        DiaryBean d = saved.get(0);
        assertEquals("春游", d.getCoverName());
        assertEquals("今天去公园", d.getTitle());
        assertEquals("letter_bg_2", d.getBackground());
        // The thumbnail path is the image path with small appended.
        assertEquals(pic + "small", d.getFirstImagePath());
        assertTrue(d.getContent().contains("<img src=\"" + pic + "\"/>"));

        // Everything before the first img tag is the styled text markup; bold is stored as
        // style="1" and colour 0xFFE53935 as #E53935, without its alpha byte.
        String styled = d.getContent().substring(0, d.getContent().indexOf("<img"));
        assertTrue(styled.contains("style=\"1\"") && styled.contains("color=\"#E53935\""));

        // Reopening with the saved bean must rebuild the same blocks: the first keeps the styled
        // markup verbatim in inputStr, and the second holds the image path.
        DiaryEditActivity again = open(d);
        EditText text = firstText(again);
        assertEquals("今天去公园", text.getText().toString());
        assertEquals(0xFFE53935, text.getCurrentTextColor());
        List<RichTextEditor.EditData> blocks = ((RichTextEditor) again.findViewById(R.id.et_new_content)).buildEditData();
        assertEquals(styled, blocks.get(0).inputStr);
        assertEquals(pic, blocks.get(1).imagePath);

        // Saving the reopened diary must update the same row, so the table still has one row with
        // the old id and background.
        text.setText("今天去公园划船");
        tap(again.findViewById(R.id.pub_title_menu_text));
        DiaryBean edited = LitePal.where("deletedState != 1").find(DiaryBean.class, false).get(0);
        assertEquals(1, LitePal.count(DiaryBean.class));
        assertEquals(d.getId(), edited.getId());
        assertEquals("今天去公园划船", edited.getTitle());
        assertEquals("letter_bg_2", edited.getBackground());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as Android does: a missing file gives no bitmap
    public void savingADiaryWhosePictureFileIsGoneKeepsTheRestOfIt() {
        // diary() builds a bean with one text block; the test appends an img pointing at a file
        // that does not exist, then a second block with 上午 replaced by 下午.
        DiaryBean d = diary("旅行", "上午", "2024-05-01 09:00:00", 0);
        String gone = RuntimeEnvironment.getApplication().getCacheDir() + "/gone.jpg";
        d.setContent(d.getContent() + "<img src=\"" + gone + "\"/>" + d.getContent().replace("上午", "下午"));
        d.save();
        DiaryEditActivity a = open(d);
        ((EditText) a.findViewById(R.id.pub_title_title)).setText("旅行记");
        // Save must still succeed, keeping the img tag for the missing file and the text after it.
        tap(a.findViewById(R.id.pub_title_menu_text));
        DiaryBean saved = LitePal.where("id = ?", String.valueOf(d.getId())).find(DiaryBean.class, false).get(0);
        assertEquals("旅行记", saved.getCoverName());
        assertTrue(saved.getContent().contains(gone) && saved.getContent().endsWith("下午</font>"));
        // The title joins both text blocks and skips the image between them.
        assertEquals("上午下午", saved.getTitle());
    }

    @Test
    public void emptyTitleShowsToastAndKeepsTheScreen() {
        DiaryEditActivity a = open(null);
        firstText(a).setText("没有标题的日记");
        // Back tries to save; without a title it shows the toast, neither finishes nor writes a
        // row.
        a.onBackPressed();
        assertEquals("请输入日志标题", toast());
        assertFalse(a.isFinishing());
        assertEquals(0, LitePal.count(DiaryBean.class));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dividerIsSavedAsADrawnGreyLine() throws Exception {
        DiaryEditActivity a = open(null);
        // cb_change inserts a divider as an image block at position 0 of the new editor.
        tap(a.findViewById(R.id.cb_change));
        String line = ((RichTextEditor) a.findViewById(R.id.et_new_content)).buildEditData().get(0).imagePath;
        byte[] png = Files.readAllBytes(Paths.get(line)); // decodeFile of an existing file needs java.io opened to Robolectric
        Bitmap b = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The middle pixel of the top row must be the opaque divider grey 0xFFD0D0D0.
        assertEquals(0xFFD0D0D0, b.getPixel(b.getWidth() / 2, 0));
    }

    @Test
    public void vipBackgroundAsksNonVipToJoin() {
        DiaryEditActivity a = open(null);
        ((EditText) a.findViewById(R.id.pub_title_title)).setText("信纸");
        firstText(a).setText("会员信纸");
        // With the background at row 4, saving must show VipHintDialog, keep the screen open and
        // store nothing.
        pickBackground(a, 4);
        tap(a.findViewById(R.id.pub_title_menu_text));
        assertNotNull(dialog(a, VipHintDialog.class));
        assertFalse(a.isFinishing());
        assertEquals(0, LitePal.count(DiaryBean.class));
    }

    /** Android's Geocoder naming city, district and street (no number) for any fix. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address a = new Address(Locale.CHINA);
            a.setLocality("杭州市");
            a.setSubLocality("西湖区");
            a.setThoroughfare("文三路");
            return Collections.singletonList(a);
        }
    }

    @Test
    @Config(shadows = StreetGeocoder.class)
    public void locationLineNamesOnlyThePlaceNamesTheGeocoderKnows() {
        // GPS is enabled and this fix is its last known location before the editor is created, so
        // the editor has a position to look up when it opens.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.13);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        DiaryEditActivity a = open(null);
        // The location line joins locality and thoroughfare with a space and leaves out the
        // sub-locality, while the saved position keeps only the thoroughfare.
        assertEquals("杭州市 文三路", ((TextView) a.findViewById(R.id.tv_edit_location)).getText().toString());
        ((EditText) a.findViewById(R.id.pub_title_title)).setText("散步");
        firstText(a).setText("沿路走");
        tap(a.findViewById(R.id.pub_title_menu_text));
        assertEquals("文三路", LitePal.where("deletedState != 1").find(DiaryBean.class, false).get(0).getPosition());
    }
}
