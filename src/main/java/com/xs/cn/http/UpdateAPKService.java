/*
 * Service started with a "url" extra. It posts a download notification and launches
 * ApkDownloadThread with itself and the URL. It exposes downloadFile, the notification objects and
 * its start intent to ApkInstallHandler, which installs or reports failure and then stops the
 * service.
 */
package com.xs.cn.http;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.bradavel.R;
import com.bradavel.util.PathConfig;

import java.io.File;

public class UpdateAPKService extends Service {
    private File apkFile = null;
    File downloadFile = null;
    private String apkPath = null;
    NotificationManager notificationManager = null;
    Notification notification = null;
    PendingIntent pendingIntent;
    Intent serviceIntent = null;
    
    Handler handler = new ApkInstallHandler(this);
    
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent,int flags,int startId){
		serviceIntent = intent;
		String url = intent.getStringExtra("url");
		// The target is the URL's last path segment inside tempDir; for example, …/reader.apk
		// gives tempDir/reader.apk.
		downloadFile = new File(PathConfig.tempDir, url.substring(url.lastIndexOf("/") + 1));
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.imgtest, "正在下载", System.currentTimeMillis());
		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);
		notification.setLatestEventInfo(this, "书香", "正在下载", pendingIntent);
		notificationManager.notify(0, notification);
		new ApkDownloadThread(this, url).start();
		// The service is not restarted after being killed, so intent is never the null that a
		// sticky restart would pass.
		return START_NOT_STICKY;
	}

}
