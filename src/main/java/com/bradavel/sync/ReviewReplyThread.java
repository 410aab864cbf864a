package com.bradavel.sync;

import android.app.Activity;
import android.os.Handler;

import com.bradavel.activitys.Novel_shuping_huifu;
import com.bradavel.model.Pagination;
import com.bradavel.util.BookJsonParser;
import com.bradavel.util.PathConfig;
import com.xs.cn.http.HttpJsonFetcher;

import org.json.JSONObject;

/**
 * Loads one page of the replies to the review that the reply screen shows: message 1 for the
 * first page, 2 for a later one. A failed request sends nothing.
 */
public final class ReviewReplyThread extends Thread
{
	public Pagination replies;
	private Activity activity;
	private Handler handler;
	private String articleId;
	/**
	 * Chosen by the caller, unlike the fixed 5 used for reviews.
	 */
	private int pageSize;
	private int page;

	public ReviewReplyThread(Activity activity, Handler handler, String articleId, int pageSize, int page)
	{
		this.activity = activity;
		this.handler = handler;
		this.articleId = articleId;
		this.pageSize = pageSize;
		this.page = page;
	}

	@Override
	public final void run()
	{
		// The review id is read from the activity, so this thread must run with a
		// Novel_shuping_huifu. Any other activity throws ClassCastException.
		JSONObject json = HttpJsonFetcher.fetchJson(PathConfig.serverUrl + "/web/book.php?a=review_reply&articleid=" + articleId + "&rid=" + ((Novel_shuping_huifu) activity).rid + "&page=" + page + "&pagesize=" + pageSize + "&ct=android&data=json", 0, false);
		if (json == null)
			return;
		// Replies come in the same shape as reviews, so parseReviews reads them.
		replies = BookJsonParser.parseReviews(json);
		handler.sendEmptyMessage(page == 1 ? 1 : 2);
	}
}
