package com.privitor.dotbrowser.bean;

/** Gson reply type; nothing in the app reads its fields. */
public class WeatherHourBean {
}
