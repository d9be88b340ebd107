/*
 * Builds a text-and-picture editor as a ScrollView around one vertical LinearLayout, allLayout,
 * whose children in order are the document. The children are EditText blocks, each carrying its
 * own Font in the view tag, and FrameLayout boxes, each carrying a picture path in theirs. Each
 * block's focus listener updates lastFocusEdit, and every font setter, insertImage, insertLine and
 * the keyboard calls act on that block. Inserting splits the focused block at its cursor around
 * the new picture, removing a picture joins the text blocks on both sides, and buildEditData walks
 * the children and reads the tags back.
 */
package com.brinoria.xrichtext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privitor.dotbrowser.utils.BitmapUtils;
import com.privitor.dotbrowser.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A scrolling column of styled text blocks (EditText, one Font each) and pictures. Font changes
 * apply to the focused block; pictures and dividers go in at its cursor. buildEditData gives each
 * block as {@code <font …>text</font>} or as a picture path.
 */
public class RichTextEditor extends ScrollView {
    /**
     * One item of buildEditData: a text block fills only inputStr with its markup, and a picture
     * or divider box fills only imagePath.
     */
    public static class EditData {
        public String inputStr;
        public String imagePath;
    }

    /**
     * Called after a picture or divider box has left the layout, with the path that box was
     * created with.
     */
    public interface OnRtImageDeleteListener {
        void onRtImageDelete(String imagePath);
    }

    /**
     * Called when a picture is tapped; the view passed is the ImageView inside the box.
     */
    public interface OnRtImageClickListener {
        void onRtImageClick(View view, String imagePath);
    }

    private final LinearLayout allLayout;
    /**
     * Block that the font setters and inserts act on; it is null after clearAllLayout until the
     * next block is added.
     */
    private EditText lastFocusEdit;
    /**
     * Text to mark in each block; null or empty adds no new marks to blocks added or rechecked
     * later.
     */
    private String keywords;
    private OnRtImageDeleteListener deleteListener;
    private OnRtImageClickListener clickListener;

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts with one empty block, which gets the hint because the layout is still empty.
        lastFocusEdit = addEditTextAtIndex(0, "", null);
    }

    private int dp(float v) {
        // Rounds dp to px: at density 2.75, dp(10) is 27.5 + 0.5 = 28.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnRtImageDeleteListener(OnRtImageDeleteListener l) {
        deleteListener = l;
    }

    public void setOnRtImageClickListener(OnRtImageClickListener l) {
        clickListener = l;
    }

    public int getLastIndex() {
        return allLayout.getChildCount();
    }

    public void clearAllLayout() {
        allLayout.removeAllViews();
        // With no block left, the next addEditTextAtIndex call becomes lastFocusEdit and, as the
        // first child, shows the hint.
        lastFocusEdit = null;
    }

    /** Adds a text block; a null font gives the default one (size in px). */
    public EditText addEditTextAtIndex(int index, CharSequence text, Font font) {
        final EditText et = new EditText(getContext());
        et.setBackground(null);
        // Only a block that is first when it is created gets the hint; blocks inserted above it
        // later do not move the hint.
        et.setHint(allLayout.getChildCount() == 0 ? "记录生活点滴…" : "");
        et.setPadding(dp(10), dp(4), dp(10), dp(4));
        // Copies the given Font so that setters on this block leave the source block's Font alone,
        // as when insertAtCursor passes the focused block's own tag.
        Font f = font == null ? new Font() : new Font(font.size, font.color, font.typeStyle, font.line, font.gravity);
        // A null font or a size of 0 or less falls back to 16sp in px, for example 48 at a scaled
        // density of 3.
        if (font == null || f.size <= 0) f.size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        // The tag holds the block's Font, which applyFont, buildEditData and the focused-block
        // setters read back.
        et.setTag(f);
        applyFont(et);
        et.setText(text);
        et.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) lastFocusEdit = (EditText) v;
        });
        // Math.min turns an index past the end into an append.
        allLayout.addView(et, Math.min(index, allLayout.getChildCount()),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        highlight(et);
        // An existing focus target is kept; only the first block after construction or
        // clearAllLayout takes over.
        if (lastFocusEdit == null) lastFocusEdit = et;
        return et;
    }

    /**
     * Pushes a block's tag Font onto its view; the setters change the Font first and then reach
     * this through restyle.
     */
    private static void applyFont(EditText et) {
        Font f = (Font) et.getTag();
        et.setTextSize(TypedValue.COMPLEX_UNIT_PX, f.size);
        try {
            // A string that Color.parseColor rejects falls back to a fixed color instead of
            // throwing.
            et.setTextColor(Color.parseColor(f.color));
        } catch (Exception e) {
            et.setTextColor(0xFF757575);
        }
        et.setTypeface(Typeface.create(Typeface.DEFAULT, f.typeStyle));
        // Clears both line flags before adding f.line, so a flag turned off really goes: an f.line
        // of UNDERLINE_TEXT_FLAG alone removes any earlier strike-through.
        et.setPaintFlags((et.getPaintFlags() & ~(Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG)) | f.line);
        et.setGravity(f.gravity);
        // TextView fills in a default for a missing horizontal or vertical part, so storing the
        // read-back value keeps the Font equal to what the view shows and what buildEditData
        // writes.
        f.gravity = et.getGravity();
    }

    public void addImageViewAtIndex(int index, final String imagePath) {
        addImage(index, imagePath, false);
    }

    /**
     * With line true the box is a divider: the image is 1dp high, the delete button is hidden and
     * the vertical margins are 8dp instead of 4dp.
     */
    private void addImage(int index, final String imagePath, boolean line) {
        final FrameLayout box = new FrameLayout(getContext());
        box.setTag(imagePath);
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        int width = getResources().getDisplayMetrics().widthPixels;
        try {
            // Decodes within the screen width on both sides; if decoding throws, the box is still
            // added with an empty image and its path.
            image.setImageBitmap(BitmapUtils.getSmallBitmap(imagePath, width, width, false));
        } catch (Exception ignored) {
        }
        image.setOnClickListener(v -> {
            if (clickListener != null) clickListener.onRtImageClick(v, imagePath);
        });
        box.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, line ? dp(1) : ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView delete = new TextView(getContext());
        delete.setText("×");
        delete.setTextColor(Color.WHITE);
        delete.setBackgroundColor(0x99000000);
        delete.setGravity(Gravity.CENTER);
        delete.setOnClickListener(v -> removeImage(box));
        box.addView(delete, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.END | Gravity.TOP));
        if (line) delete.setVisibility(GONE);
        // A long press also removes a picture, and it is the only way to remove a divider, since a
        // divider's delete button is gone.
        box.setOnLongClickListener(v -> {
            removeImage(box);
            return true;
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(dp(10), dp(line ? 8 : 4), dp(10), dp(line ? 8 : 4));
        allLayout.addView(box, Math.min(index, allLayout.getChildCount()), lp);
    }

    /** Removes a picture and joins the text blocks around it. */
    private void removeImage(View box) {
        int index = allLayout.indexOfChild(box);
        // A box that is no longer in the layout, such as after a second tap, is ignored and the
        // listener is not called.
        if (index < 0) return;
        allLayout.removeView(box);
        // After the removal the neighbours sit at index - 1 and index, and getChildAt returns null
        // out of range, so a picture at either end merges nothing. For example, [A][picture][B]
        // removes index 1, and then before is A and after is B.
        View before = allLayout.getChildAt(index - 1), after = allLayout.getChildAt(index);
        if (before instanceof EditText && after instanceof EditText) {
            EditText b = (EditText) before;
            // The cursor goes where the two texts meet; the joined text takes the upper block's
            // Font.
            int cursor = b.length();
            b.append(((EditText) after).getText());
            allLayout.removeView(after);
            b.requestFocus();
            b.setSelection(cursor);
            lastFocusEdit = b;
        }
        // Called whether or not a merge happened, and for dividers as well.
        if (deleteListener != null) deleteListener.onRtImageDelete((String) box.getTag());
    }

    public void insertImage(String imagePath) {
        insertAtCursor(imagePath, false);
    }

    /** Inserts a divider drawn as a picture file. */
    public void insertLine(String imagePath) {
        insertAtCursor(imagePath, true);
    }

    private void insertAtCursor(String imagePath, boolean line) {
        EditText et = lastFocusEdit;
        // Without a focus target that is still in the layout, the picture and a fresh empty block
        // are appended at the end, and the new block becomes the target.
        if (et == null || allLayout.indexOfChild(et) < 0) {
            addImage(getLastIndex(), imagePath, line);
            lastFocusEdit = addEditTextAtIndex(getLastIndex(), "", null);
            return;
        }
        int index = allLayout.indexOfChild(et);
        // A selection of -1 becomes 0, which moves the whole text below the picture.
        int cursor = Math.max(0, et.getSelectionStart());
        // For example, "helloworld" with the cursor at 5 keeps "hello" here, puts the picture at
        // index + 1 and "world" in a new block at index + 2.
        CharSequence after = et.getText().subSequence(cursor, et.length());
        et.getText().delete(cursor, et.length());
        addImage(index + 1, imagePath, line);
        // The new block gets a copy of the split block's Font, so both halves look the same and
        // are then styled independently.
        EditText next = addEditTextAtIndex(index + 2, after, (Font) et.getTag());
        next.requestFocus();
        next.setSelection(0);
        lastFocusEdit = next;
    }

    public List<EditData> buildEditData() {
        List<EditData> list = new ArrayList<>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            EditData data = new EditData();
            if (child instanceof EditText) {
                EditText et = (EditText) child;
                // Empty text blocks yield no item, while every picture and divider does.
                if (et.length() == 0) continue;
                Font f = (Font) et.getTag();
                data.inputStr = String.format(Locale.US, "<font size=\"%d\" color=\"%s\" style=\"%d\" line=\"%d\" gravity=\"%d\">%s</font>",
                        f.size, f.color, f.typeStyle, f.line, f.gravity, StringUtils.escape(et.getText().toString()));
            } else {
                data.imagePath = (String) child.getTag();
            }
            list.add(data);
        }
        return list;
    }

    private Font focusFont() {
        // Returns the block's live Font, so each setter edits it in place before restyle applies
        // it.
        return lastFocusEdit == null ? null : (Font) lastFocusEdit.getTag();
    }

    private void restyle() {
        if (lastFocusEdit != null) applyFont(lastFocusEdit);
    }

    /** size in dp; stored in px. */
    public void setFocusEditFontSize(int size) {
        Font f = focusFont();
        if (f == null) return;
        // Converts dp to px for storage: 16 at density 3 becomes 48, which is the value
        // buildEditData later writes.
        f.size = dp(size);
        restyle();
    }

    public void setFocusEditFontColor(int color) {
        Font f = focusFont();
        if (f == null) return;
        // Drops the alpha and keeps six hex digits: 0xFFFF0000 becomes #FF0000.
        f.color = String.format("#%06X", color & 0xFFFFFF);
        restyle();
    }

    private void setStyleFlag(int flag, boolean on) {
        Font f = focusFont();
        if (f == null) return;
        // Sets or clears one bit: BOLD is 1 and ITALIC is 2, so turning italic on over bold gives
        // 3 (BOLD_ITALIC), and then turning bold off gives 2.
        f.typeStyle = on ? f.typeStyle | flag : f.typeStyle & ~flag;
        restyle();
    }

    private void setLineFlag(int flag, boolean on) {
        Font f = focusFont();
        if (f == null) return;
        f.line = on ? f.line | flag : f.line & ~flag;
        restyle();
    }

    public void setFocusEditBold(boolean bold) {
        setStyleFlag(Typeface.BOLD, bold);
    }

    public void setFocusItalic(boolean italic) {
        setStyleFlag(Typeface.ITALIC, italic);
    }

    public void setFocusUnderLine(boolean underline) {
        setLineFlag(Paint.UNDERLINE_TEXT_FLAG, underline);
    }

    public void setFocusCenterLine(boolean strike) {
        setLineFlag(Paint.STRIKE_THRU_TEXT_FLAG, strike);
    }

    /** Gravity of the focused block as TextView keeps it (e.g. LEFT|TOP). */
    public int getGravity() {
        // With no block, LEFT|TOP is reported as a default.
        return lastFocusEdit == null ? Gravity.LEFT | Gravity.TOP : lastFocusEdit.getGravity();
    }

    public void setGravity(int gravity) {
        Font f = focusFont();
        if (f == null) return;
        // restyle applies the value and stores the one TextView keeps, so a later getGravity
        // matches it.
        f.gravity = gravity;
        restyle();
    }

    /** Marks every occurrence of keywords in the text blocks. */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            if (allLayout.getChildAt(i) instanceof EditText) highlight((EditText) allLayout.getChildAt(i));
        }
    }

    private void highlight(EditText et) {
        if (TextUtils.isEmpty(keywords)) return;
        Editable text = et.getText();
        String s = text.toString();
        // Each search starts after the end of the previous match, so marks never overlap, and the
        // match is case-sensitive: "aa" in "aaa" is marked once, at 0.
        for (int at = s.indexOf(keywords); at >= 0; at = s.indexOf(keywords, at + keywords.length())) {
            text.setSpan(new BackgroundColorSpan(0xFFFFE082), at, at + keywords.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void showKeyBoard() {
        if (lastFocusEdit == null) return;
        // Focus comes first so that the keyboard opens for this block.
        lastFocusEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(lastFocusEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the whole window this view is in, whichever block has focus.
        if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }
}
