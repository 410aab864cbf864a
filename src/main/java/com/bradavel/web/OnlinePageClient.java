/*
 * Tracks page loads for OnlineActivity: it keeps the loading flag, progress bar and error-page
 * flag in step with start, finish and failure events. After each page finishes, it also syncs
 * cookies and injects a script tag into that page.
 */
package com.bradavel.web;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class OnlinePageClient extends WebViewClient {
	final OnlineActivity activity;

	OnlinePageClient(OnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The default result lets the WebView load every link itself.
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.cookieSyncManager.sync();
		// The javascript URL runs inside the finished page and appends a script whose src carries
		// that page's own address, percent-encoded, as parameter u.
		activity.webView
				.loadUrl("javascript:var oScript= document.createElement('script');"
						+ "oScript.type = 'text/javascript';"
						+ "oScript.src='http://books.example/book/js/?u=' + encodeURIComponent(window.location.href);"
						+ "document.getElementsByTagName('head').item(0).appendChild(oScript);");
		activity.setLoading(false);
		if (activity.progressBar.getVisibility() != View.INVISIBLE) {
			activity.progressBar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if ((!activity.isLoading()) && url != null && !url.startsWith("file")) {
			activity.showingErrorPage = false;
		}
		activity.setLoading(true);
		if (activity.progressBar.getVisibility() != View.VISIBLE) {
			activity.progressBar.setVisibility(View.VISIBLE);
		}
		activity.webView.requestFocus();
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// A failure outside a load retries the URL. During a load, the bundled error page is shown
		// and the flag tells the back key to step past it.
		if (!activity.isLoading()) {
			view.loadUrl(failingUrl);
		} else {
			view.loadUrl("file:///android_asset/web/error.html");
			activity.showingErrorPage = true;
		}
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
