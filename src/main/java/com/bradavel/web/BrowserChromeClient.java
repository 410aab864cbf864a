/*
 * Forwards each load percentage the WebView reports, from 0 to 100, directly to the browser's own
 * progress bar.
 */
package com.bradavel.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BrowserChromeClient extends WebChromeClient {
	final WebBrowser browser;

	BrowserChromeClient(WebBrowser browser) {
		this.browser = browser;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		browser.progressBar.setProgress(newProgress);
	}
}
