/*
 * Event message that pairs an integer operation code from the constants below with an optional
 * payload and an optional item position.
 */
package com.privitor.dotbrowser.message;

public class DataOperatMessage {
    public static final int DELETE = 1;
    public static final int ADD = 2;
    public static final int UPDATE = 3;
    public static final int INSERT = 4;
    public static final int SEARCH = 5;
    /**
     * Codes 1 to 5 name data operations and 11 to 14 other events; all are distinct, so a receiver
     * can switch on getType.
     */
    public static final int SAVE_FINLISH = 11;
    public static final int PAY_SUCCESS = 12;
    public static final int SKIN_CHANGE_SUCCESS = 13;
    public static final int CLEAR_BACKGROUND_SELECED = 14;
    /**
     * -1 means no position and stays -1 unless the three-argument constructor or setItemPosition
     * sets it.
     */
    private int itemPosition = -1;
    /**
     * The default of 0 matches none of the constants, but every constructor sets type.
     */
    private int type = 0;

    /**
     * Public as well as behind accessors; it stays null when built with the type-only constructor.
     */
    public Object object;

    public DataOperatMessage(int type) {// 没有实体类情况
        this.type = type;
    }

    public DataOperatMessage(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    public DataOperatMessage(int type, int itemPosition, Object object) {
        this.type = type;
        this.object = object;
        this.itemPosition = itemPosition;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }
}
