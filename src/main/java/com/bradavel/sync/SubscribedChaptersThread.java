/*
 * Fetches, on its own thread, the chapter ids the server lists for one book and user, and copies
 * them into the public ChapterGroup that the caller reads once the handler gets its message. The
 * user id and token go into the query string, and the Activity passed in is not kept.
 */
package com.bradavel.sync;

import android.app.Activity;
import android.os.Handler;

import com.bradavel.model.ChapterGroup;
import com.bradavel.util.PathConfig;
import com.xs.cn.http.HttpJsonFetcher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the ids of the chapters of a book that the user has bought, then sends message 1;
 * chapters.getChapters() stays null when the request failed.
 */
public final class SubscribedChaptersThread extends Thread
{
	public ChapterGroup chapters = new ChapterGroup();
	private Handler handler;
	private String articleId;
	private String userId;
	private String token;

	public SubscribedChaptersThread(Activity activity, Handler handler, String articleId, String uid, String token)
	{
		this.handler = handler;
		this.articleId = articleId;
		this.userId = uid;
		this.token = token;
	}

	@Override
	public final void run()
	{
		// A null reply skips the parsing but still falls through to message 1, so the receiver has
		// to check whether the id list was set.
		JSONObject json = HttpJsonFetcher.fetchJson(PathConfig.serverUrl + "/web/book.php?a=my_sub&articleid=" + articleId + "&uid=" + userId + "&token=" + token + "&ct=android&data=json", 0, false);
		if (json != null) {
			// Each entry of "list" is read as a string in the server's order, so a reply list of
			// [101, 102] becomes "101", "102".
			ArrayList ids = new ArrayList();
			JSONArray list = json.optJSONArray("list");
			for (int i = 0; i < list.length(); i++)
				ids.add(list.optString(i));
			chapters.setChapters(ids);
		}
		handler.sendEmptyMessage(1);
	}
}
