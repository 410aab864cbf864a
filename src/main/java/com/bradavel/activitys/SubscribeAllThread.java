/*
 * Background thread that sends a sub_all request for the reader's whole book (articleId) with the
 * user id, the token, a timestamp in seconds and the auth hash. It then reports to the reader's
 * handler: 23 when the response code is 1, and 22 otherwise. It reaches the reader through the
 * confirm listener and the click listener that created it.
 */
package com.bradavel.activitys;

import org.json.JSONObject;

import com.bradavel.util.AppGlobals;
import com.bradavel.util.AppUtils;
import com.bradavel.util.PathConfig;
import com.xs.cn.http.HttpJsonFetcher;

final class SubscribeAllThread extends Thread {
	final SubscribeAllConfirmListener owner;

	SubscribeAllThread(SubscribeAllConfirmListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String bookId = this.owner.owner.book.articleId;
		JSONObject json = null;
		if (AppGlobals.bookMeta != null) {
			String uid = AppGlobals.bookMeta.getUserId();
			// One clock reading feeds both the hash and the t parameter, so the two agree.
			long timestamp = System.currentTimeMillis() / 1000L;
			// auth: first 10 chars of a twice salted digest of uid + timestamp
			String hash = AppUtils.digest(new StringBuilder(String.valueOf(AppUtils.digest(new StringBuilder(String.valueOf(uid)).append(timestamp).append("AUTH_SALT_PLACEHOLDER").toString()))).append("AUTH_SALT_PLACEHOLDER").toString()).substring(0,
					10);
			StringBuilder buf = new StringBuilder(String.valueOf(PathConfig.serverUrl));
			buf.append("/web/book.php?a=sub_all&articleid=").append(bookId);
			buf.append("&uid=").append(uid);
			buf.append("&ct=android&data=json");
			buf.append("&token=").append(AppGlobals.bookMeta.getToken());
			buf.append("&t=").append(timestamp);
			buf.append("&auth=").append(hash);
			json = HttpJsonFetcher.fetchJson(buf.toString(), 0, false);
		}
		if (json == null) {
			this.owner.owner.book.handler.sendEmptyMessage(22);
		} else {
			try {
				// A received response is held for two seconds before its code is read; an
				// interrupt here lands in the catch and reports 22.
				Thread.sleep(2000L);
				if (!json.isNull("code")) {
					int code = json.getInt("code");
					if (code == 1) {
						this.owner.owner.book.handler.sendEmptyMessage(23);
						return;
					}
				}
			} catch (Exception e) {
			}
			this.owner.owner.book.handler.sendEmptyMessage(22);
		}
	}
}
