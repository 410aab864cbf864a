/*
 * Service that starts UpdateCheckPollThread in onCreate. That thread feeds minute ticks to
 * UpdateServiceHandler, which decides when to check for updates. onDestroy sets the volatile
 * destroyed flag that the poll loop reads.
 */
package com.xs.cn.http;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class UpdateService extends Service{
	
	volatile boolean destroyed = false;
	
	Handler handler = new UpdateServiceHandler(this);
	
	private UpdateCheckPollThread pollThread;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
		Log.e("启动了","启动了");
		//每分钟检查一次系统当前时间是否为晚上9点钟
		pollThread = new UpdateCheckPollThread(this);
		pollThread.start();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		destroyed = true;
		// Wakes the poll thread, which then ends.
		pollThread.interrupt();
	}
	
	@Override
	public void onStart(Intent intent,int startId){
		super.onStart(intent,startId);
	}

}
