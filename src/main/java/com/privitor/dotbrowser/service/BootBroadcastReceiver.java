/*
 * Receives broadcasts and sorts them by action. Boot actions are ignored here. Connectivity
 * changes are reduced to a wifi, mobile or none status, and every other action is forwarded to
 * BootIntentService. The last status is kept in a static field, so DownloadIntentService is told
 * only when the status differs from the one seen before.
 */
package com.privitor.dotbrowser.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;

import com.blankj.utilcode.util.LogUtils;
import com.mydown.DownloadIntentService;

/**
 * 监听开机与网络变化广播
 * */

public class BootBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "BootBroadcastReceiver";

	public static final int STATUS_MOBILE = 1;
	public static final int STATUS_WIFI = 2;
	public static final int STATUS_ERROR = 0;
	
	/**
	 * Last computed status, shared across calls. It starts at 0, which equals STATUS_ERROR, so a
	 * first broadcast with no network connected is not reported.
	 */
	private static int mStatus;

	public static void handleNetworkChanege(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		State state_wifi = null;
		// A missing network type or a failed lookup leaves the state null instead of throwing out
		// of the receiver.
		try {
			state_wifi = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).getState();
		} catch (Exception e) {
		}

		State state_mobile = null;
		try {
			state_mobile = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		} catch (Exception e) {
		}

		int curStatus = 0;

		// Wifi wins over mobile, so with both connected the status is STATUS_WIFI. A null state
		// counts as not connected.
		if (state_wifi != null && State.CONNECTED == state_wifi)
			curStatus = STATUS_WIFI;
		else if (state_mobile != null && State.CONNECTED == state_mobile)
			curStatus = STATUS_MOBILE;
		else
			curStatus = STATUS_ERROR;

		connectivityManager.getActiveNetworkInfo();

		// Only a change is reported; for example, two wifi broadcasts in a row lead to a single
		// netWorkChanged call.
		if (mStatus != curStatus) {
			LogUtils.d(TAG, "android.net.conn.CONNECTIVITY_CHANGE");
			DownloadIntentService.netWorkChanged(context,curStatus);
		}
        mStatus = curStatus;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (Intent.ACTION_BOOT_COMPLETED.equals(action)
				|| "com.privitor.boot".equals(action)) {
			// 开机广播在此不做处理
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			handleNetworkChanege(context);
		} else {
			BootIntentService.processBroadcastIntent(context, intent);
		}
	}

}
