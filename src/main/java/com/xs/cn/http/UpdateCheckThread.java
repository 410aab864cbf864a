/*
 * Runs ConfigFetcher synchronously off the main thread. If it reports an update, it posts message
 * 3 to UpdateService's handler with the latest version code in arg1 and the fetcher itself in obj.
 */
package com.xs.cn.http;

import android.os.Message;

import com.bradavel.sync.ConfigFetcher;

final class UpdateCheckThread extends Thread {
	final UpdateService service;
	
	UpdateCheckThread(UpdateService service) {
		this.service = service;
	}
	
	@Override
	public final void run() {
		   ConfigFetcher configFetcher = new ConfigFetcher(service);
		   //检查是否有更新
		   configFetcher.run();
		   //比较当前系统的版本是否比最新版的版本小，为新的版本
		   if (configFetcher.hasUpdate) {
			   Message msg = new Message();
			   msg.arg1 = configFetcher.latestVersionCode;
			   msg.obj = configFetcher;
			   msg.what = 3;
			   service.handler.sendMessage(msg);
		   }
	}
}
