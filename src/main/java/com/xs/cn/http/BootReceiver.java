/*
 * Starts UpdateService on each broadcast it receives, but only when push is enabled in
 * SettingsPrefs.
 */
package com.xs.cn.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bradavel.util.SettingsPrefs;

public class BootReceiver extends BroadcastReceiver {
	private final String tag = "BootReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("BootReceiver", "BootReceiver complete");
		
		if(SettingsPrefs.isPushEnabled(context)){
			Intent serviceIntent = new Intent(context,UpdateService.class);
			serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(serviceIntent);
		}
	}

}
