package com.brinoria.xrichtext;

import android.graphics.Typeface;
import android.view.Gravity;

public class Font {
    public int size;
    public String color;
    public int typeStyle;
    public int line;
    public int gravity;

    public Font() {
        this.size = 16;
        this.color = "#757575";
        this.typeStyle = Typeface.NORMAL;
        this.line = 0;
        this.gravity = Gravity.LEFT;
    }

    public Font(int size, String color, int typeStyle, int line, int gravity) {
        this.size = size;
        this.color = color;
        this.typeStyle = typeStyle;
        this.line = line;
        this.gravity = gravity;
    }
}
