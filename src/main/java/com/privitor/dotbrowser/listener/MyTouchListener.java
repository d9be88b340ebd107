/*
 * Callback for a MotionEvent that returns a boolean result to its caller.
 */
package com.privitor.dotbrowser.listener;

import android.view.MotionEvent;

public interface MyTouchListener {
    boolean onTouchEvent(MotionEvent event);
}
