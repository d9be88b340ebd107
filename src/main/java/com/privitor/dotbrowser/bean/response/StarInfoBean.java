package com.privitor.dotbrowser.bean.response;

/** One zodiac sign: its name, the pinyin key the horoscope service takes and its icon (mipmap id). */
public class StarInfoBean {
    private final String name;
    private final String pinyin;
    private final int icon;

    public StarInfoBean(String name, String pinyin, int icon) {
        this.name = name;
        this.pinyin = pinyin;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int getIcon() {
        return icon;
    }

    /** The picker lists the signs by name. */
    @Override
    public String toString() {
        return name;
    }
}
