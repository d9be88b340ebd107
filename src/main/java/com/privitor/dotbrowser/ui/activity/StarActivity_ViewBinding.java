/*
 * Connects StarActivity to its layout. The constructor looks up fifteen required views under a
 * root view and writes them, typed, straight into the activity's fields. It then gives the title
 * bar's menu image a debounced click listener that forwards to onClicked. unbind clears the same
 * fifteen fields and the one listener, and it may run only once per binding, since it nulls target
 * first and a second call throws.
 */
package com.privitor.dotbrowser.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privitor.dotbrowser.R;
import com.kaelli.niceratingbar.NiceRatingBar;

public class StarActivity_ViewBinding implements Unbinder {
    private StarActivity target;

    private View viewMenuImg;

    /**
     * Searches the window's decor view, so it only works after the activity's content view has
     * been set.
     */
    public StarActivity_ViewBinding(StarActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public StarActivity_ViewBinding(final StarActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not the given class,
        // naming the field from the quoted text; a layout change that drops or retypes one of
        // these views fails here at binding time.
        target.summaryStar = Utils.findRequiredViewAsType(source, R.id.summary_star, "field 'summaryStar'", NiceRatingBar.class);
        target.loveStar = Utils.findRequiredViewAsType(source, R.id.love_star, "field 'loveStar'", NiceRatingBar.class);
        target.moneyStar = Utils.findRequiredViewAsType(source, R.id.money_star, "field 'moneyStar'", NiceRatingBar.class);
        target.workStar = Utils.findRequiredViewAsType(source, R.id.work_star, "field 'workStar'", NiceRatingBar.class);
        target.luckyNum = Utils.findRequiredViewAsType(source, R.id.lucky_num, "field 'luckyNum'", TextView.class);
        target.luckyTime = Utils.findRequiredViewAsType(source, R.id.lucky_time, "field 'luckyTime'", TextView.class);
        target.luckyDirection = Utils.findRequiredViewAsType(source, R.id.lucky_direction, "field 'luckyDirection'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.luckyColor = Utils.findRequiredViewAsType(source, R.id.lucky_color, "field 'luckyColor'", TextView.class);
        target.generalTxt = Utils.findRequiredViewAsType(source, R.id.general_txt, "field 'generalTxt'", TextView.class);
        target.loveTxt = Utils.findRequiredViewAsType(source, R.id.love_txt, "field 'loveTxt'", TextView.class);
        target.workTxt = Utils.findRequiredViewAsType(source, R.id.work_txt, "field 'workTxt'", TextView.class);
        target.moneyTxt = Utils.findRequiredViewAsType(source, R.id.money_txt, "field 'moneyTxt'", TextView.class);
        target.tvStar = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tvStar'", TextView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        // The menu image is stored only in this binding, not in the activity, so unbind can still
        // reach it to remove its listener.
        view = Utils.findRequiredView(source, R.id.pub_title_menu_img, "method 'onClicked'");
        viewMenuImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        StarActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this block every view field of the activity is null, so code that runs later, such
        // as a network callback, sees null views.
        target.summaryStar = null;
        target.loveStar = null;
        target.moneyStar = null;
        target.workStar = null;
        target.luckyNum = null;
        target.luckyTime = null;
        target.luckyDirection = null;
        target.time = null;
        target.luckyColor = null;
        target.generalTxt = null;
        target.loveTxt = null;
        target.workTxt = null;
        target.moneyTxt = null;
        target.tvStar = null;
        target.llContent = null;

        viewMenuImg.setOnClickListener(null);
        viewMenuImg = null;
    }
}
