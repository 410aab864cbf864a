/*
 * Runs AppUpdater.downloadAndOpen for one URL. On any exception it logs the error and closes the
 * updater's progress dialog.
 */
package com.xs.cn.http;

import android.util.Log;

final class UpdateDownloadRunnable implements Runnable {
	
	private final String url;
	final AppUpdater updater;
	
	UpdateDownloadRunnable(AppUpdater updater, String url) {
		this.updater = updater;
		this.url = url;
	}
	
	public final void run() {
		try {
			updater.downloadAndOpen(url);
		} catch(Exception e) {
			Log.e("AutoUpdate", e.getMessage(), e);
			
			updater.progressDialog.cancel();
			updater.progressDialog.dismiss();
		}
	}
}
