/*
 * Hosts a WebView under a four-tab bar, where a tab id indexes both the tab names and the start
 * URLs, and tab 3 also shows the search bar. It opens the local bookshelf database for
 * BrowserWebViewClient. That client reads this activity's package-private fields: the loading and
 * error-page flags, both progress indicators, the application context and the cookie manager. The
 * web clients are installed before the first tab load, the database stays open until onDestroy,
 * and the back key walks history before offering an exit dialog.
 */
package com.bradavel.web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.bradavel.R;
import com.bradavel.book.AppConstants;
import com.bradavel.db.BookDatabase;
import com.bradavel.util.ActivityStack;
import com.bradavel.view.ProgressBar;
import com.bradavel.view.OnTabClickListener;
import com.bradavel.view.WebTabMenu;

import java.net.URLEncoder;

public class WebBrowser extends StatActivity implements OnTabClickListener {
	Context context;
	WebView webView;
	private WebTabMenu tabBar;
	private ViewGroup searchBarLayout;
	private EditText searchEditText;
	private ImageButton searchButton;
	ProgressBar progressBar;
	private boolean searchPending;
	android.widget.ProgressBar defaultProgressBar;
	TextView defaultLoadingText;

	public final void setLoading(boolean loading) {
		this.loading = loading;
	}

	public final boolean isLoading() {
		return loading;
	}

	@Override
	public final boolean onTabClick(int tabId) {
		// tabId must be 0 to 3, the indices of tabUrls; only tab 3 keeps the search bar visible.
		if (tabId == 3) {
			searchBarLayout.setVisibility(View.VISIBLE);
		} else {
			searchBarLayout.setVisibility(View.GONE);
		}
		webView.clearHistory();
		webView.loadUrl(tabUrls[tabId]);
		currentTab = tabId;
		return true;
	}

	public final void search() {
		String searchTerm = searchEditText.getText().toString();
		// An empty field does nothing. Otherwise the term is URL-encoded with the platform default
		// charset and appended as the last path segment, so a b becomes a+b.
		if (searchTerm == null || searchTerm.equals("")) {
			return;
		} else {
			String url = "http://books.example/book/search/key/"
					+ URLEncoder.encode(searchTerm);
			webView.loadUrl(url);
		}
	}

	private String currentUrl = null;
	/**
	 * loading is set true when a page starts and false when it finishes; a failure while it is
	 * false just retries the URL.
	 */
	private volatile boolean loading = false;
	private int currentTab = -1;
	BookDatabase bookshelf = null;
	/**
	 * Set when the bundled error page is shown and cleared when a network page starts outside a
	 * load; the back key reads it.
	 */
	boolean showingErrorPage = false;
	private int[] tabIds = { 0, 1, 2, 3 };
	private String[] searchTypes = { "书名", "作者" };
	private int searchType = 0;
	private String searchHint = "请输入书名或作者名";
	private String[] tabNames = { "推荐", "排行", "分类", "搜索" };
	CookieSyncManager cookieSyncManager;

	private String[] tabUrls = { "http://books.example/book",
			"http://books.example/book/top", "http://books.example/book/class",
			"http://books.example/book/searchindex" };
	private boolean changed = false;
	private int requestCode = 305;
	private volatile boolean stopped = false;
	private String lastUrl = null;
	private int resultCode = 304;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		// Window features must be requested before setContentView; the framework throws once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.webpage);
		ActivityStack.addActivity(this);
		bookshelf = new BookDatabase(this);
		// The database stays open for the activity's whole life because any link click may query
		// or insert, and onDestroy closes it.
		bookshelf.open();
		context = getApplicationContext();
		cookieSyncManager = CookieSyncManager.createInstance(this);
		progressBar = (ProgressBar) findViewById(R.id.webloadprogress);
		progressBar.resetColor();
		webView = (WebView) findViewById(R.id.webview);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setDatabaseEnabled(true);
		ws.setDomStorageEnabled(true);
		ws.setAppCacheEnabled(true);
		WebView.enablePlatformNotifications();
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		defaultProgressBar = (android.widget.ProgressBar) findViewById(R.id.default_progress);
		defaultLoadingText = (TextView) findViewById(R.id.default_loading_text);

		if (webView.getSettings().getUseWideViewPort()) {
			webView.setInitialScale(25);
		}
		webView.setDownloadListener(new BrowserDownloadListener(this));
		webView.setWebViewClient(new BrowserWebViewClient(this));
		webView.setWebChromeClient(new BrowserChromeClient(this));
		searchPending = false;
		Intent intent = this.getIntent();
		intent.getStringExtra(AppConstants.bookUrlKey);
		searchBarLayout = (ViewGroup) findViewById(R.id.websearchBar);
		searchEditText = (EditText) findViewById(R.id.searchBar);
		searchButton = (ImageButton) findViewById(R.id.searchBut);
		searchButton.setOnClickListener(new SearchClickListener(this));
		GridView buttonBar = (GridView) findViewById(R.id.webbuttombar);
		tabBar = new WebTabMenu(getApplicationContext(), buttonBar);
		tabBar.populate(tabIds, tabNames);
		tabBar.listener = this;
		// The start tab comes from the intent and defaults to 0. An in-range tab that differs from
		// the current selection is highlighted, and the adapter is refreshed before its page
		// loads.
		int tab = intent.getIntExtra(AppConstants.tabIndexKey, 0);
		if (tab >= 0 && tab < tabBar.adapter.getCount()
				&& tabBar.selectedId != tab) {
			tabBar.selectedId = tab;
			tabBar.adapter.notifyDataSetChanged();
		}
		// This comes after the web clients are installed, so the first page's events reach them.
		onTabClick(tab);
		searchEditText.setHint(searchHint);
		searchEditText.setOnEditorActionListener(new SearchEditorActionListener(
				this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
		bookshelf.close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean proceed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (showingErrorPage) {
				// From the error page the back key moves two entries back. When that step, or a
				// plain step back, is not possible, the exit dialog opens instead.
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
						.setPositiveButton("确定", new ExitConfirmListener(this))
						.setNegativeButton("取消", new CancelDialogListener(this))
						.show();
			}
			// Consuming the back key keeps the activity open until the dialog's positive button is
			// chosen.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cookies sync only while the activity is in the foreground; each finished page also
		// forces a sync.
		cookieSyncManager.stopSync();
	}

	@Override
	public void onResume() {
		super.onResume();
		ActivityStack.currentActivity = this;
		cookieSyncManager.startSync();
	}
}
