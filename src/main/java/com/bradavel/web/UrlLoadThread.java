package com.bradavel.web;

/**
 * Exists only to hand one URL load back to the UI thread.
 */
final class UrlLoadThread extends Thread {
	final OnlineActivity activity;
	private final String url;

	UrlLoadThread(OnlineActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void run() {
		// A WebView is used on the main thread only.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.webView.loadUrl(url);
			}
		});
	}
}
