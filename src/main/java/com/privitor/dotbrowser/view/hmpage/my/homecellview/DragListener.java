/*
 * Callbacks for the start, progress and end of a drag.
 */
package com.privitor.dotbrowser.view.hmpage.my.homecellview;

public interface DragListener {
	public void onDragStart();
    public void onDrag();
	public void onDragStop();
}
