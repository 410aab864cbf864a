/*
 * Runs the evening update check on the service's main thread. Message 1 is a minute tick, 2 starts
 * UpdateCheckThread, and 3 shows AppUpdater's dialog on the current activity. The updateChecking
 * setting limits the check to once per 21:00 hour: it is set when a check starts and cleared by
 * the first tick outside that hour.
 */
package com.xs.cn.http;

import android.os.Handler;
import android.os.Message;

import com.bradavel.sync.ConfigFetcher;
import com.bradavel.util.ActivityStack;
import com.bradavel.util.SettingsPrefs;

import java.util.Date;

final class UpdateServiceHandler extends Handler {
	final UpdateService service;
	
	UpdateServiceHandler(UpdateService service) {
		this.service = service;
	}
	
	public final void handleMessage(Message msg) {		
		switch (msg.what) {
			case 1:
				Date date = new Date();
				boolean updateChecking = SettingsPrefs.isUpdateChecking(service);
				//当前系统时间为晚上9点钟并且没有处于升级的时候 才升级
				if(date.getHours() == 21 && !updateChecking){
					service.handler.sendEmptyMessage(2);
				}
				if(updateChecking && date.getHours() !=21){
					SettingsPrefs.setUpdateChecking(service,false);
				}
				
				break;
				
			case 2:
				SettingsPrefs.setUpdateChecking(service,true);
				UpdateCheckThread checkThread = new UpdateCheckThread(service);
				checkThread.start();
				break;
			
			case 3:
				if (ActivityStack.currentActivity != null) {
					ConfigFetcher config = (ConfigFetcher) msg.obj;
					new AppUpdater(ActivityStack.currentActivity, msg.arg1, config.apkUrl, config.message).checkUpdate();
				}
				break;
			
			default:
				break;
		}
	}
}
