// Stand-in for NiceRatingBar: a small read-only five-star RatingBar.
package com.kaelli.niceratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class NiceRatingBar extends RatingBar {
    public NiceRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setNumStars(5);
        setStepSize(0.5f);
        setIsIndicator(true);
    }
}
