/*
 * Mutable static holders for agreement and privacy URLs, a support QQ number and a demo account;
 * each is null until assigned.
 */
package com.thl.commonframe.config;

public class AppConfig {

    public static String url_agreement;
    public static String url_private;
    public static String url_third;
    public static String url_list;
    public static String contact_qq; // 联系客服QQ
    //测试账号
    public static String test_acount; // 体验账号
    public static String test_code; // 体验密码
}
