/*
 * Shared constants: defaults for the QWeather SDK's language, units and index types, the groupSign
 * keys of the server menu groups, and the fixed lists of moods, diary covers and letter
 * backgrounds.
 */
package com.privitor.dotbrowser.config;

import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Unit;
import com.qweather.sdk.view.QWeather;

public class MyConstant {
    public static final Lang DEFAULT_LANG = Lang.ZH_HANS;
    public static final Unit DEFAULT_UNIT = Unit.METRIC;
    public static final QWeather.IndicesType[] INDICES_TYPE = {QWeather.IndicesType.SPT, QWeather.IndicesType.CW,
            QWeather.IndicesType.DRSG, QWeather.IndicesType.UV, QWeather.IndicesType.COMF};

    /** groupSign values of the server's menu groups (commonconfig/menu/list) */
    public static final String MENU_FREQUENTLY = "mine_frequently";
    public static final String MENU_DISCOVER_BANNER = "discover_banner";
    public static final String MENU_DISCOVER_MENU = "discover_menu";
    public static final String MENU_INDEX = "home_index";

    public static final String[] moods = {"开心", "平静", "难过", "生气", "焦虑", "疲惫"};
    /** mipmap names */
    public static final String[] coverNames = {"diary_cover_1", "diary_cover_2", "diary_cover_3", "diary_cover_4"};
    /**
     * Six names, so positions 0 to 5 are valid here.
     */
    public static final String[] backgroundNames = {"letter_bg_1", "letter_bg_2", "letter_bg_3", "letter_bg_4", "letter_bg_5", "letter_bg_6"};
    /** positions in backgroundNames that only VIPs may use */
    public static final int[] vipIndexes = {3, 4, 5};
}
