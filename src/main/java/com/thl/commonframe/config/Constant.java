/*
 * Shared key strings for bundle, status, sort, agreement acceptance, login uid and usage-count
 * values, plus a request code for GPS.
 */
package com.thl.commonframe.config;

public class Constant {

    public static final String KEY_COMMON = "key_common";
    public static final String KEY_BUNDLE = "key_bundle";
    public static final String KEY_STATUS = "key_status";
    public static final String KEY_SORT = "key_sort";
    /**
     * Request code matched against the code returned in a result callback, so it must not clash
     * with other request codes used by the same activity.
     */
    public static final int CODE_REQUEST_GPS = 0x2010;

    public static final String ACCEPT_AGREEMENT = "Accept_Agreement";

    public static final String UID_OF_LOGIN = "uid_of_login";

    public static final String NUMBER_OF_USED = "number_of_used";
    public static final String NUMBER_OF_OV = "number_of_ov";

}
