/*
 * Registers a global-layout listener on the activity's decor view that estimates the keyboard
 * height on each layout pass. The caller keeps the returned listener and must pass it to
 * removeSoftKeyboardObserver to stop watching.
 */
package com.privitor.dotbrowser.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the soft keyboard through the visible frame of the window's content.
 */
public class KeyboardUtils {

    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int height, boolean visible);
    }

    public static ViewTreeObserver.OnGlobalLayoutListener observeSoftKeyboard(Activity activity, final OnSoftKeyboardChangeListener listener) {
        final View decor = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener l = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starting at -1 makes the first layout pass always report, even a height of 0.
            int lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decor.getWindowVisibleDisplayFrame(rect);
                // The keyboard height is the part of the root view below the visible frame's
                // bottom edge. With no keyboard this is the navigation bar or 0.
                int height = decor.getRootView().getHeight() - rect.bottom;
                // Layout passes that leave the height unchanged are dropped, so the listener hears
                // only real changes.
                if (height == lastHeight) return;
                lastHeight = height;
                // Less than a fifth of the screen is the navigation bar, not a keyboard.
                boolean visible = height > decor.getRootView().getHeight() / 5;
                if (listener != null) listener.onSoftKeyBoardChange(height, visible);
            }
        };
        decor.getViewTreeObserver().addOnGlobalLayoutListener(l);
        // The anonymous listener is returned because removal needs this exact instance.
        return l;
    }

    public static void removeSoftKeyboardObserver(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (listener != null) activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
