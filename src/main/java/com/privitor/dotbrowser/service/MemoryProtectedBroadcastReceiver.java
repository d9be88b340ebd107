/*
 * Exits the whole process when the data partition has less than 10 MB free, checked on each
 * received broadcast. Any exception during the check is swallowed, and the process keeps running.
 */
package com.privitor.dotbrowser.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class MemoryProtectedBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			intent.getLongExtra("freeMem", 0);
			if( !isSpaceEnough() ){
				System.exit(0);
			}
		}catch (Exception e) {
		}
		
	}

	boolean isSpaceEnough(){	//论存储空间，它可比不上内存，如果有挂载外置卡是这个统计不准的
		boolean flag = false;
		File systemDir = Environment.getRootDirectory();
		File dataDir = Environment.getDataDirectory(); 
		StatFs sysFs = new StatFs(systemDir.getPath());
		StatFs dataFs = new StatFs(dataDir.getPath());
		long availableBlocks = dataFs.getAvailableBlocks();
		long size = dataFs.getBlockSize();
		// Free bytes are available blocks times block size, against 10 * 1024 * 1024. For example,
		// 2000 blocks of 4096 bytes (8192000 bytes) falls below it and gives false.
		if(availableBlocks * size < 10 * 1024 * 1024 )
			flag = false;
		else
			flag = true;
		
		return flag;
	}
	
}
