/*
 * Holds a state code plus optional desk details: an id, a will-be-selected flag, an operate string
 * and a pair of old and next indexes. The state and both indexes can be set only through the
 * constructors. The id, flag and operate string have chained setters that return this.
 */
package com.privitor.dotbrowser.evt;

public class EvtDesk {

    /**
     * Candidate values for state, but nothing here checks that state is one of them, so any int is
     * accepted.
     */
    public static final int DESK_MODEL_SELECTED = 12;
    public static final int DESK_MODEL_CHANGED = 63;
    public static final int DESK_CREATING = 48;
    public static final int DESK_CLOSING = 36;
    public static final int DESK_CHANGE = 1006;
    public static final int DESK_CREATED = 2;
    public static final int DESK_SELECTED = 3;
    public static final int DESK_MOVED = 4;
    public static final int DESK_CLOSED = 5;

    private int state;
    private int deskId;
    private boolean willBeSelected;
    private String operate;
    private int oldindex;
    private int nextIndex;

    /**
     * Leaves nextIndex and oldindex at 0, so both getters return 0 for an event built this way.
     */
    public EvtDesk(int state){
        this.state = state;
    }

    /**
     * Takes nextIndex before oldIndex, and because both are int, swapped arguments at a call site
     * still compile.
     */
    public EvtDesk(int state, int nextIndex, int oldIndex){
        this.state = state;
        this.nextIndex = nextIndex;
        this.oldindex = oldIndex;

    }


    public int getState() {
        return state;
    }

    public EvtDesk setOperate(String operate) {
        this.operate = operate;
        return this;
    }

    public String getOperate() {
        return operate;
    }

    public EvtDesk setDeskId(int deskId) {
        this.deskId = deskId;
        return this;
    }

    public int getDeskId() {
        return deskId;
    }

    public EvtDesk setWillBeSelected(boolean willBeSelected) {
        this.willBeSelected = willBeSelected;
        return this;
    }

    public boolean isWillBeSelected() {
        return willBeSelected;
    }

    public int getNextIndex() {
        return nextIndex;
    }

    public int getOldindex() {
        return oldindex;
    }
}
