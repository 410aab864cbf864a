package com.bradavel.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A file link other than a store down(...) link is handed to the system.
 */
final class BrowserDownloadListener implements DownloadListener {
	final WebBrowser browser;

	BrowserDownloadListener(WebBrowser browser) {
		this.browser = browser;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// Only the URL is passed on. With no app to view it, startActivity throws
		// ActivityNotFoundException.
		browser.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
