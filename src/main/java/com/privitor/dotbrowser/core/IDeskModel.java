package com.privitor.dotbrowser.core;

/** The list of desks (tabs) and the current one. */
public interface IDeskModel {
    /** How a desk was opened: FROM_LONGPRESS desks open in the background, the others are selected. */
    enum RunType { FROM_TOOLBAR, FROM_LONGPRESS, FROM_LINK, FROM_INTENT, FROM_START }

    Tab getCurrentDesk();

    int index();

    Tab createNewDesk(String url, RunType runType, int index, int parentDeskId);
}
