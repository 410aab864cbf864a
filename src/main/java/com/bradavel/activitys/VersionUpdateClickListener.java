/*
 * Starts an update check with AppUpdater when tapped. It passes the version screen's latest
 * version code, the APK URL from its loaded version info and its updateText field, reached through
 * the handler's activity.
 */
package com.bradavel.activitys;

import android.view.View;

import com.xs.cn.http.AppUpdater;

final class VersionUpdateClickListener implements View.OnClickListener {
	final VersionInfoHandler handler;

	VersionUpdateClickListener(VersionInfoHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(View v) {
		BanbenxinxiActivity activity = handler.activity;
		new AppUpdater(activity, activity.latestVersionCode,
				activity.versionInfoThread.versionInfo.getApkUrl(), activity.updateText)
				.checkUpdate();
	}
}
