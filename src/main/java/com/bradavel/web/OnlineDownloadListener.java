/*
 * When the web view starts a download, its URL goes to the system as an ACTION_VIEW intent started
 * from the activity.
 */
package com.bradavel.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class OnlineDownloadListener implements DownloadListener {
	final OnlineActivity activity;

	OnlineDownloadListener(OnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
