/*
 * Runs broadcasts forwarded by BootBroadcastReceiver on the IntentService worker thread.
 * processBroadcastIntent wraps the original intent as an extra and starts this service.
 * onHandleIntent unwraps it and, for the system boot action or the custom boot action, clears the
 * first-run flag in the default shared preferences.
 */
package com.privitor.dotbrowser.service;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

/**
 * 处理转发过来的广播的服务
 *
 *
 */
public class BootIntentService extends IntentService {


	

	private static final String ACTION_BROADCAST = "broadcast_receiver";




	public BootIntentService() {

		super(BootIntentService.class.getName());

		// With redelivery on, if the process dies before onHandleIntent returns, the system
		// restarts the service with the same intent.
		setIntentRedelivery(true);
	}

	public static void processBroadcastIntent(Context context, Intent intent) {
		Intent bootIntentService = new Intent(context, BootIntentService.class);
		bootIntentService.setAction(ACTION_BROADCAST);
		
		// The original broadcast travels under EXTRA_INTENT, and onHandleIntent reads it back
		// under the same key.
		bootIntentService.putExtra(Intent.EXTRA_INTENT, intent);
		context.startService(bootIntentService);
		
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		Intent it = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		
		String action = it.getAction();

		if (Intent.ACTION_BOOT_COMPLETED.equals(action))
			onBootCompleted();

		if("com.privitor.boot".equals(action))
			onBootCompleted();
	}


	private void onBootCompleted(){
		SharedPreferences defaultSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this.getApplicationContext());

		// The flag defaults to true when absent, so the first boot writes false and later boots
		// write nothing. commit blocks until written, which happens here on the worker thread.
		if(defaultSharedPreferences.getBoolean("browser_first_run", true))
			defaultSharedPreferences.edit().putBoolean("browser_first_run", false).commit();
	}

	private void setComponentEnabled(Class<?> clazz, boolean enabled ){
		ComponentName componentName = new ComponentName(this, clazz.getName());

		int newState = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
			PackageManager.COMPONENT_ENABLED_STATE_DISABLED;

			PackageManager packageManager = getPackageManager();
			// DONT_KILL_APP keeps the app process running while the component state changes.
			packageManager.setComponentEnabledSetting(componentName, newState,
					PackageManager.DONT_KILL_APP);
	}
}
