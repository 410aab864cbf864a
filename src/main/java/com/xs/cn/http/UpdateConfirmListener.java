/*
 * When the user accepts the upgrade, it shows the progress dialog, derives the file name parts
 * from apkUrl, and starts UpdateDownloadRunnable on a new thread. Afterwards, even if that setup
 * failed, it also starts UpdateAPKService with the same URL in its "url" extra.
 */
package com.xs.cn.http;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final AppUpdater updater;
	
	UpdateConfirmListener(AppUpdater updater) {
		this.updater = updater;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		updater.showProgress();
		String url = updater.apkUrl;

        try {
            // For example, ".../reader.APK" gives extension "apk" and base "reader". A URL whose
            // last dot comes before its last slash makes substring throw, which lands in the
            // catch.
            updater.fileExtension = updater.apkUrl.substring(updater.apkUrl.lastIndexOf(".") + 1, updater.apkUrl.length()).toLowerCase();
            updater.fileBaseName = updater.apkUrl.substring(updater.apkUrl.lastIndexOf("/") + 1, updater.apkUrl.lastIndexOf("."));

            // Each confirm downloads once, on its own thread, which then opens the file.
        	updater.lastTargetUrl = url;
            
            new Thread(new UpdateDownloadRunnable(updater, url)).start();
        } catch (Exception e) {
            e.printStackTrace();
            
            updater.progressDialog.cancel();
            updater.progressDialog.dismiss();
            Toast.makeText(updater.activity, "更新版本失败", Toast.LENGTH_SHORT).show();
        }
        
        Intent intent = new Intent(updater.activity, UpdateAPKService.class);
        intent.putExtra("url", url);
        updater.activity.startService(intent);
	}
}
