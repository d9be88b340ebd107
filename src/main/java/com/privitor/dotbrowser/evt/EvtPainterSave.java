/*
 * Immutable holder of a saved path string given at construction, stored as received, including
 * null.
 */
package com.privitor.dotbrowser.evt;

public class EvtPainterSave {
    private String savedpath;

    public EvtPainterSave(String savedpath) {
        this.savedpath = savedpath;
    }

    public String getSavedpath() {
        return savedpath;
    }
}
