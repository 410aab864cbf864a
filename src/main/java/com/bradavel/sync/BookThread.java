package com.bradavel.sync;

import android.app.Activity;
import android.os.Handler;

import com.bradavel.model.BookInfo;
import com.bradavel.util.BookJsonParser;
import com.bradavel.util.PathConfig;
import com.xs.cn.http.HttpJsonFetcher;

import org.json.JSONObject;

/**
 * Loads a book's detail with its first batch of chapters, then sends message 1; detail stays null
 * when the request failed.
 */
public final class BookThread extends Thread
{
	public BookInfo detail;
	private Handler handler;
	private String articleId;

	public BookThread(Activity activity, Handler handler, String articleId)
	{
		this.handler = handler;
		this.articleId = articleId;
	}

	@Override
	public final void run()
	{
		// The reply's "list" carries only the first batch of chapters. Later batches come through
		// up_index_info_all.
		JSONObject json = HttpJsonFetcher.fetchJson(PathConfig.serverUrl + "/web/book.php?a=info&articleid=" + articleId + "&ct=android&data=json", 0, false);
		if (json != null)
			detail = BookJsonParser.parseBookInfo(json);
		// This is sent on failure as well, so the handler must test detail for null before using
		// it.
		handler.sendEmptyMessage(1);
	}
}
