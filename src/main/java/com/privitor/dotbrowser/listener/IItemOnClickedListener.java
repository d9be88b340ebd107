/*
 * Callback for an item click, giving its position and an attached object.
 */
package com.privitor.dotbrowser.listener;

public interface IItemOnClickedListener {
    void onClick(int position, Object object);
}
