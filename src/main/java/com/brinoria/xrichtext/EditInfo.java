package com.brinoria.xrichtext;

public class EditInfo {
    public String content;
    public String color;
    public int size;
    public int typeStyle;
    public int line;
    public int gravity;

    /**
     * size starts at -1 where Font uses 16; gravity starts at 3, matching Font.
     */
    public EditInfo() {
        this.size = -1;
        this.gravity = 3;
    }
}
