/*
 * Callback contract that hands one untyped object to update.
 */
package com.privitor.dotbrowser.listener;

public interface ICommonListener {
    void update(Object object);
}
