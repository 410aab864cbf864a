package com.bradavel.sync;

import com.bradavel.util.PathConfig;
import com.xs.cn.http.HttpJsonFetcher;

/**
 * Sends the shelf changes to the account: the ids added and the ids removed, each comma-separated.
 * The reply is not read.
 */
public final class BookshelfSyncThread extends Thread
{
	private String userId;
	private String token;
	private String addIds;
	private String delIds;

	public BookshelfSyncThread(String uid, String token, String addIds, String delIds)
	{
		this.userId = uid;
		this.token = token;
		this.addIds = addIds;
		this.delIds = delIds;
	}

	@Override
	public final void run()
	{
		// The ids go into the URL exactly as given, so each list must already be comma-separated
		// and URL-safe. An empty list sends an empty add= or del=.
		HttpJsonFetcher.fetchJson(PathConfig.serverUrl + "/web/book.php?a=favor_sync&uid=" + userId + "&token=" + token + "&add=" + addIds + "&del=" + delIds + "&ct=android&data=json", 0, false);
	}
}
