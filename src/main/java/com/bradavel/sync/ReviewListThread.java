package com.bradavel.sync;

import android.app.Activity;
import android.os.Handler;

import com.bradavel.model.Pagination;
import com.bradavel.util.BookJsonParser;
import com.bradavel.util.PathConfig;
import com.xs.cn.http.HttpJsonFetcher;

import org.json.JSONObject;

/**
 * Loads one page of a book's reviews (5 a page): message 1 for the first page, 2 for a later
 * one. A failed request sends nothing.
 */
public final class ReviewListThread extends Thread
{
	public Pagination reviews;
	private Handler handler;
	private String articleId;
	private int page;

	public ReviewListThread(Activity activity, Handler handler, String articleId, int page)
	{
		this.handler = handler;
		this.articleId = articleId;
		this.page = page;
	}

	@Override
	public final void run()
	{
		// The page size is fixed at 5 here, and page counts from 1.
		JSONObject json = HttpJsonFetcher.fetchJson(PathConfig.serverUrl + "/web/book.php?a=review&articleid=" + articleId + "&page=" + page + "&pagesize=5&ct=android&data=json", 0, false);
		if (json == null)
			return;
		reviews = BookJsonParser.parseReviews(json);
		// Page 1 gets its own code so the handler can tell a first load from a further page.
		handler.sendEmptyMessage(page == 1 ? 1 : 2);
	}
}
