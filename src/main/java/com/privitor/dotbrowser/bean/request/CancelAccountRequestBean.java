/*
 * Adds no fields, so it sends only the base request data.
 */
package com.privitor.dotbrowser.bean.request;

public class CancelAccountRequestBean extends BaseRequestBean {
}
