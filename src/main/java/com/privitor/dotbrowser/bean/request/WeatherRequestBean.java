/*
 * Weather request; carries only the fields it inherits from UserRequestBean.
 */
package com.privitor.dotbrowser.bean.request;

public class WeatherRequestBean extends UserRequestBean {
}
