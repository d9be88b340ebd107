/*
 * Replays a layout animation over a RecyclerView's items. A controller loaded from an animation
 * resource is attached, the adapter is told its data changed so every item is laid out again, and
 * the animation is scheduled for that next layout pass.
 */
package com.privitor.dotbrowser.utils;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.RecyclerView;

import com.privitor.dotbrowser.R;

public class RecyclerViewAnimation {


    public static void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);
        recyclerView.setLayoutAnimation(controller);
        // The adapter must be non-null here. The controller is set before this call so the
        // re-layout it triggers picks the controller up.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    public static void runLayoutAnimationRight(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();

        // With a null adapter, the controller is still attached but no re-layout or animation is
        // started.
        if (context != null) {
            final LayoutAnimationController controller =
                    AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_slide_right);
            recyclerView.setLayoutAnimation(controller);
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
                recyclerView.scheduleLayoutAnimation();
            }
        }


    }

}
