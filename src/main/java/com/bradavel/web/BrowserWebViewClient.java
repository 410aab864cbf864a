/*
 * Handles the WebBrowser screen's page events. It shows the page on its first loaded resource, and
 * it keeps the browser's loading flag, progress bar and error-page flag in step as pages start,
 * finish or fail. It also turns down action links into bookshelf entries with a download and a
 * toast, while any other link is loaded in the same WebView.
 */
package com.bradavel.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.bradavel.db.BookDatabase;
import com.bradavel.model.BookItem;
import com.bradavel.util.AppGlobals;
import com.bradavel.util.AppUtils;
import com.bradavel.util.SettingsPrefs;
import com.xs.cn.http.BookDownloadTask;

import java.net.URLDecoder;

final class BrowserWebViewClient extends WebViewClient {
	final WebBrowser browser;

	BrowserWebViewClient(WebBrowser browser) {
		this.browser = browser;
	}

	@Override
	public final void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
		// This runs only while the WebView is still invisible: the first resource swaps the
		// placeholder spinner and text for the page, and later resources change nothing.
		if (browser.webView.getVisibility() == View.INVISIBLE) {
			browser.defaultLoadingText.setVisibility(View.GONE);
			browser.defaultProgressBar.setVisibility(View.GONE);
			browser.webView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Context ctx = browser.context;
		BookDatabase bookshelf = browser.bookshelf;
		boolean proceed = browser.showingErrorPage;
		String action = null;
		String[] items = null;
		int start = url.indexOf('(');
		// Only an action link, three characters then action(id$title$encoding$author$url), is
		// taken apart; any other link is loaded.
		if (start >= 3) {
			// end drops the last character, the closing bracket. For js:down(7$T$utf-8$A$u), start
			// is 7 and action is down, and dest splits into id 7, title T, encoding utf-8, author
			// A and download url u.
			int end = url.length() - 1;
			action = url.substring(3, start);
			String dest = URLDecoder.decode(url.substring(start + 1, end));
			Log.i("info", "action = " + action + ",dest = " + dest);
			items = dest.split("\\$");
			if (items.length < 5) {
				action = null;
			} else {
				Log.i("info", "action = " + action + ", url = " + items[4]);
			}
		}
		if (action != null && action.equals("down")) {
			proceed = true;
			String title = "加入书架成功";
			// A new book is built only when the one-argument lookup misses. A per-user hit then
			// reports the book as already on the shelf, and a failed insert leaves proceed false,
			// so no download starts and no user link is made.
			if (!bookshelf.hasBook(items[0])) {
				BookItem book = new BookItem();
				book.setAuthor(AppUtils.normalize(items[3]));
				book.setTitle(items[1]);
				book.setBookId(items[0]);
				book.setStatus(1);
				book.setDownloadUrl(items[4]);
				book.setOwner(SettingsPrefs.getCurrentUser(ctx));
				if (bookshelf.hasBook(book.getBookId(),
						SettingsPrefs.getCurrentUser(ctx))) {
					title = "该书已经在书架中";
					proceed = false;
				} else {
					proceed = bookshelf.insertBook(book);
					if (proceed) {
						BookDownloadTask task = new BookDownloadTask(items[0],
								items[1], items[4], items[2]);
						task.startDownload();
						AppGlobals.downloadTasks.put(items[0], task);
					}
				}
			}
			if (proceed) {
				// A user id from the signed-in book metadata takes priority over the stored
				// current user. If that user already has the book, the toast says so; otherwise
				// the link is added and the id is flipped in the shared checked selection.
				String uid = SettingsPrefs.getCurrentUser(ctx);
				if (AppGlobals.bookMeta != null
						&& AppGlobals.bookMeta.getUserId() != null) {
					uid = AppGlobals.bookMeta.getUserId();
				}
				proceed = bookshelf.hasBook(items[0], uid);
				if (!proceed) {
					bookshelf.addUserBook(items[0], uid, 0);
					AppGlobals.toggleChecked(items[0]);
				} else {
					title = "该书已经在书架中";
				}
			}
			Toast.makeText(ctx, title, Toast.LENGTH_SHORT).show();

		} else {
			view.loadUrl(url);
		}
		// Both branches return true, so this client handles every link itself and the WebView
		// never loads one on its own.
		return true;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		browser.setLoading(false);
		view.getUrl();
		if (browser.progressBar.getVisibility() != View.INVISIBLE) {
			browser.progressBar.setVisibility(View.INVISIBLE);
		}
		browser.cookieSyncManager.sync();
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// A network page clears the error flag only when it starts outside a running load. The
		// bundled error page is a file URL, so loading it leaves the flag set.
		if ((!browser.isLoading()) && url != null && !url.startsWith("file")) {
			browser.showingErrorPage = false;
		}
		browser.setLoading(true);
		if (browser.progressBar.getVisibility() != View.VISIBLE) {
			browser.progressBar.setVisibility(View.VISIBLE);
		}
		browser.webView.requestFocus();
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// A failure outside a load just retries the failing URL. During a load, the flag is set so
		// the back key can step past the bundled error page.
		if (!browser.isLoading()) {
			view.loadUrl(failingUrl);
		} else {
			browser.showingErrorPage = true;
			view.loadUrl("file:///android_asset/web/error.html");
		}
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
