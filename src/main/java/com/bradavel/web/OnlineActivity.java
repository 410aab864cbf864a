/*
 * Shows one fixed online page in a WebView with JavaScript and web storage enabled, and offers the
 * same back-key exit dialog as the browser screen. OnlineChromeClient posts progress as messages
 * that PageProgressHandler applies to the bar. OnlinePageClient keeps the loading and error-page
 * flags that the back key reads. The first load goes through UrlLoadThread, which posts it back
 * onto the main thread.
 */
package com.bradavel.web;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.baidu.mobstat.StatActivity;
import com.bradavel.R;
import com.bradavel.util.ActivityStack;
import com.bradavel.view.ProgressBar;

public class OnlineActivity extends StatActivity {
	WebView webView;
	ProgressBar progressBar;
	CookieSyncManager cookieSyncManager;
	private String url = "http://books.example/book/online";
	boolean showingErrorPage = false;

	public final void setLoading(boolean loading) {
		this.loading = loading;
	}

	public final boolean isLoading() {
		return loading;
	}

	private volatile boolean loading = false;
	/**
	 * The handler is created together with the activity on the main thread, so its messages are
	 * handled there and may touch views.
	 */
	Handler progressHandler = new PageProgressHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		// Window features must be requested before setContentView; the framework throws once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_online);
		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.webloadprogress);
		progressBar.resetColor();
		// 然后设置webview
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setDatabaseEnabled(true);
		ws.setDomStorageEnabled(true);
		ws.setAppCacheEnabled(true);
		WebView.enablePlatformNotifications();
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		cookieSyncManager = CookieSyncManager.createInstance(this);
		if (webView.getSettings().getUseWideViewPort()) {
			// Initial scale is a percentage, so a wide-viewport page opens at a quarter of its
			// full size.
			webView.setInitialScale(25);
		}
		webView.setDownloadListener(new OnlineDownloadListener(this));
		webView.setWebViewClient(new OnlinePageClient(this));
		webView.setWebChromeClient(new OnlineChromeClient(this));
		new UrlLoadThread(this, url).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean proceed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (showingErrorPage) {
				// On the error page the back key steps two history entries back instead of one.
				// When that is not possible, the exit dialog opens.
				if (webView.canGoBackOrForward(-2)) {
					webView.goBackOrForward(-2);
				} else {
					proceed = true;
				}
			} else {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					proceed = true;
				}
			}
			if (proceed) {
				new AlertDialog.Builder(this).setTitle("温馨提示")
						.setMessage("您确定退出酷读？")
						.setPositiveButton("确定", new OnlineExitListener(this))
						.setNegativeButton("取消", new OnlineCancelListener(this))
						.show();
			}
			// The back key is always consumed, so it never finishes the activity directly.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cookie syncing runs only while the activity is in the foreground.
		cookieSyncManager.stopSync();
	}

	@Override
	public void onResume() {
		super.onResume();
		ActivityStack.currentActivity = this;
		cookieSyncManager.startSync();
	}
}
