/*
 * An editor panel for text style: font size, colour, bold, italic, underline and strike-through,
 * with each change reported to an IItemOnClickedListener as an integer code plus a value. Initial
 * values come from the arguments Bundle built by newInstance and are read in onCreate.
 * initializeView then applies them to the seek bar, colour swatch and check boxes. Size changes
 * send code 0 with the progress, colour picks code 1 with the colour, and the check boxes codes 2
 * to 5 with their checked state. setFont and updateArguments let the host push new values in after
 * creation.
 */
package com.privitor.dotbrowser.ui.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.adapter.ColorChooseAdapter;
import com.privitor.dotbrowser.listener.IItemOnClickedListener;

import net.qiujuer.genius.ui.widget.SeekBar;

public class FontEditFragment extends MyBaseFragment implements ColorChooseAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView_color_choose)
    RecyclerView recyclerView;
    @BindView(R.id.sb_font_size)
    SeekBar seekBar;
    @BindView(R.id.imageView_target_bg)
    ImageView colorImageView;


    @BindView(R.id.cb_bold)
    CheckBox cbBold;
    @BindView(R.id.cb_underline)
    CheckBox cbUnderline;
    @BindView(R.id.cb_italic)
    CheckBox cbItalic;
    @BindView(R.id.cb_centerline)
    CheckBox cbCenterline;

    private ColorChooseAdapter colorChooseAdapter;

    /**
     * Index of the last colour picked; it is only stored here.
     */
    private int curPosition;
    private int curColor = Color.WHITE;

    IItemOnClickedListener itemOnClickedListener;

    /**
     * Matched against Typeface style values in initializeView to set the bold and italic boxes.
     */
    private int typeStyle = Typeface.NORMAL;
    /**
     * Compared with Paint text flags in initializeView; 0 means neither underline nor
     * strike-through.
     */
    private int line = 0;
    private int gravity = Gravity.START;


    /**
     * Same values as Typeface.NORMAL, BOLD, ITALIC and BOLD_ITALIC.
     */
    public final static int NORMAL = 0;
    public final static int BOLD = 1;
    public final static int ITALIC = 2;
    public final static int BOLD_ITALIC = 3;


    /**
     * Returns this so it can be chained after newInstance.
     */
    public FontEditFragment setItemOnClickedListener(IItemOnClickedListener itemOnClickedListener) {
        this.itemOnClickedListener = itemOnClickedListener;
        return this;
    }

    /**
     * Stores all five values in the arguments Bundle so onCreate can read them back when the
     * fragment is created.
     */
    public static FontEditFragment newInstance(int curColor, int fontSize, int typeStyle, int line, int gravity) {
        FontEditFragment fragment = new FontEditFragment();
        Bundle args = new Bundle();
        args.putInt("cur_color", curColor);
        args.putInt("font_size", fontSize);
        args.putInt("typeStyle", typeStyle);
        args.putInt("line", line);
        args.putInt("gravity", gravity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the field defaults stay: white, size 16, normal style, no line, start
        // gravity.
        if (args != null) {
            curColor = args.getInt("cur_color");
            fontSize = args.getInt("font_size");
            typeStyle = args.getInt("typeStyle");
            line = args.getInt("line");
            gravity = args.getInt("gravity");
        }
    }

    /**
     * Assigns only curColor and fontSize to fields; typeStyle, line and gravity are written only
     * into the existing arguments Bundle, and nothing is written if the fragment has none.
     */
    public void updateArguments(int curColor, int fontSize, int typeStyle, int line, int gravity) {
        this.curColor = curColor;
        this.fontSize = fontSize;

        Bundle args = getArguments();
        if (args != null) {
            args.putInt("cur_color", curColor);
            args.putInt("font_size", fontSize);
            args.putInt("typeStyle", typeStyle);
            args.putInt("line", line);
            args.putInt("gravity", gravity);
        }
    }

    /**
     * Starting seek bar progress; defaults to 16 and is replaced from the arguments in onCreate.
     */
    int fontSize = 16;

    /**
     * Moves the seek bar only for sizes of at least 10 once the view is bound; the swatch colour
     * is set either way. Example: setFont(color, 8) leaves the seek bar where it is but still
     * recolours the swatch.
     */
    public void setFont(int color, int fontSize) {
        if (fontSize >= 10 && seekBar != null) {
            LogUtils.d("thl ddd [setFont] fontSize: "+fontSize);
            seekBar.setProgress(fontSize);
        }
        setColorImagViewBackgroundColor(color);
    }


    @Override
    public int thisLayoutResourceId() {
        return R.layout.fragment_font;

    }

    @Override
    public void initializeView() {
        super.initializeView();
        initialRecyclerView();
        initialSeekBar();
        setColorImagViewBackgroundColor(curColor);

        // Each of the four style values sets both boxes; any other value leaves them as the layout
        // left them.
        if (typeStyle == Typeface.BOLD_ITALIC) {
            cbBold.setChecked(true);
            cbItalic.setChecked(true);
        } else if (typeStyle == Typeface.NORMAL) {
            cbBold.setChecked(false);
            cbItalic.setChecked(false);
        } else if (typeStyle == Typeface.BOLD) {
            cbBold.setChecked(true);
            cbItalic.setChecked(false);
        } else if (typeStyle == Typeface.ITALIC) {
            cbBold.setChecked(false);
            cbItalic.setChecked(true);
        }

        // line is compared by equality, so a value with both flags set falls to the last branch
        // and clears both boxes.
        if (line == Paint.UNDERLINE_TEXT_FLAG) {
            cbUnderline.setChecked(true);
        } else if (line == Paint.STRIKE_THRU_TEXT_FLAG) {
            cbCenterline.setChecked(true);
        } else {
            cbUnderline.setChecked(false);
            cbCenterline.setChecked(false);
        }

    }

    /**
     * Sets the starting progress before attaching the listener.
     */
    private void initialSeekBar() {
        seekBar.setProgress(fontSize);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (null != itemOnClickedListener) {
                    // Code 0 carries the new font size; it fires for user drags and for
                    // programmatic setProgress calls once the listener is attached.
                    itemOnClickedListener.onClick(0, new Integer(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Fourteen colours offered by the picker; onItemClick indexes into this array by adapter
     * position.
     */
    private int[] colors = new int[]{
            Color.BLACK, 0xFF797979, 0xFFFFAA00, 0xFFFB7375,
            0xFFF276C5, 0xFFE28A88, 0xFFB676F2, 0xFF8AD3E1,
            0xFFCFC0A6, 0xFF80C269, 0xFFEC5240, 0xFF9A84B5,
            0xFF8496B1, 0xFF61B1E4
    };

    private void initialRecyclerView() {
        // Passes -1 as the adapter's first argument along with the colour array and this fragment
        // as click listener.
        colorChooseAdapter = new ColorChooseAdapter(-1, colors, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        recyclerView.setAdapter(colorChooseAdapter);

        recyclerView.setHasFixedSize(true);
        // No item animator, fixed size and no nested scrolling for the horizontal colour strip.
        recyclerView.setItemAnimator(null);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);//布局管理器
    }


    /**
     * Looks up the colour for the picked position, recolours the swatch, then reports code 1 with
     * the colour value.
     */
    @Override
    public void onItemClick(int curPosition) {
        this.curPosition = curPosition;
        curColor = colors[curPosition];
        setColorImagViewBackgroundColor(curColor);

        if (null != itemOnClickedListener) {
            itemOnClickedListener.onClick(1, new Integer(curColor));
        }
    }

    /**
     * Returns early before the view is bound; otherwise it needs the swatch's background to be a
     * GradientDrawable, or the cast throws.
     */
    private void setColorImagViewBackgroundColor(int color) {
        if (colorImageView == null) {
            return;
        }
        GradientDrawable myGrad = (GradientDrawable) colorImageView.getBackground();
        myGrad.setColor(color);
        colorImageView.setBackground(myGrad);
    }


    /**
     * Sends each box's state after the click: bold 2, underline 3, strike-through 4, italic 5.
     */
    @OnClick({R.id.cb_bold, R.id.cb_underline, R.id.cb_italic, R.id.cb_centerline})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.cb_bold:        //加粗
                if (null != itemOnClickedListener) {
                    itemOnClickedListener.onClick(2, cbBold.isChecked());
                }
                break;
            case R.id.cb_underline:   //下划线
                if (null != itemOnClickedListener) {
                    itemOnClickedListener.onClick(3, cbUnderline.isChecked());
                }
                break;
            case R.id.cb_italic:       //斜体
                if (null != itemOnClickedListener) {
                    itemOnClickedListener.onClick(5, cbItalic.isChecked());
                }
                break;
            case R.id.cb_centerline:        //删除线
                if (null != itemOnClickedListener) {
                    itemOnClickedListener.onClick(4, cbCenterline.isChecked());
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void initData() {

    }

}
