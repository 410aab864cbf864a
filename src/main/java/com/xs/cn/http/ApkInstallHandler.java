/*
 * Reacts to the outcome of an update download for UpdateAPKService on the thread whose looper
 * created it. Code 0 hands the downloaded file to the package installer, code 1 shows a failure
 * notification, and every code ends by stopping the service with the intent that started it.
 */
package com.xs.cn.http;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

final class ApkInstallHandler extends Handler {
	
	final UpdateAPKService service;
	
	ApkInstallHandler(UpdateAPKService service) {
		this.service = service;
	}
	
	public final void handleMessage(Message msg) {
    	switch (msg.what) {
	    	case 0:
	        	Uri uri = Uri.fromFile(service.downloadFile);
			
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				service.startActivity(intent);
				
				// Id 0 is the id the service posts its download notification under, so this
				// removes it once the installer is launched.
				service.notificationManager.cancel(0);
				service.stopService(service.serviceIntent);
				
		        break;
	    
	    	case 1:
	    		service.notification.setLatestEventInfo(service, "书香", "下载失败", service.pendingIntent);
	    		service.notificationManager.notify(0, service.notification);
	            //下载apk失败的处理
	    		service.stopService(service.serviceIntent);
	    		
	    		break;
	    	
	    	default:
	    		service.stopService(service.serviceIntent);
	    		break;
    	}
    }
}
