package com.brinoria.xrichtext;

public class Font {
    public int size;
    public String color;
    public int typeStyle;
    public int line;
    public int gravity;

    public Font() {
        this.size = 16;
        this.color = "#757575";
        this.typeStyle = 0;
        this.line = 0;
        this.gravity = 3;
    }

    public Font(int size, String color, int typeStyle, int line, int gravity) {
        this.size = size;
        this.color = color;
        this.typeStyle = typeStyle;
        this.line = line;
        this.gravity = gravity;
    }
}
