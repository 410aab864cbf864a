/*
 * Sends each progress percentage as a message with what 0 and the value in arg1, so
 * PageProgressHandler updates the bar on the activity's handler thread.
 */
package com.bradavel.web;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class OnlineChromeClient extends WebChromeClient {
	final OnlineActivity activity;

	OnlineChromeClient(OnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		Message m = new Message();
		m.what = 0;
		m.arg1 = progress;
		activity.progressHandler.sendMessage(m);
	}
}
