package com.brinoria.xrichtext;

import android.view.Gravity;

public class EditInfo {
    public String content;
    public String color;
    public int size;
    public int typeStyle;
    public int line;
    public int gravity;

    /**
     * size starts at -1 where Font uses 16; gravity starts at Gravity.LEFT, matching Font.
     */
    public EditInfo() {
        this.size = -1;
        this.gravity = Gravity.LEFT;
    }
}
