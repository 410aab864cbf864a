package com.xs.cn.http;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;

public class UpdateAPKService extends Service {
    private File apkFile = null;
    File downloadFile = null;
    private String apkPath = null;
    NotificationManager notificationManager = null;
    Notification notification = null;
    PendingIntent pendingIntent;
    Intent serviceIntent = null;
    
    private Handler handler = new ApkInstallHandler(this);
    
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent,int flags,int startId){
		return START_NOT_STICKY;
	}

}
