/*
 * Background thread that sends a sub_text request for the chapter in the reader's textId and
 * reports the result to the reader's handler. The request carries the user id, the token, a
 * timestamp in seconds and the auth hash built from them. Message 23 is sent only when the
 * response has a code of 1, and 22 is sent in every other case.
 */
package com.bradavel.activitys;

import org.json.JSONObject;

import com.bradavel.util.AppGlobals;
import com.bradavel.util.AppUtils;
import com.bradavel.util.PathConfig;
import com.xs.cn.http.HttpJsonFetcher;

final class SubTextThread extends Thread {
	final Readbook book;

	SubTextThread(Readbook book) {
		this.book = book;
	}

	@Override
	public void run() {
		String chapterId = this.book.textId;
		JSONObject json = null;
		if (AppGlobals.bookMeta != null) {
			String uid = AppGlobals.bookMeta.getUserId();
			// One clock reading feeds both the hash and the t parameter, so the two agree.
			long timestamp = System.currentTimeMillis() / 1000L;
			// auth: first 10 chars of a twice salted digest of uid + timestamp
			String hash = AppUtils.digest(new StringBuilder(String.valueOf(AppUtils.digest(new StringBuilder(String.valueOf(uid)).append(timestamp).append("AUTH_SALT_PLACEHOLDER").toString()))).append("AUTH_SALT_PLACEHOLDER").toString()).substring(0,
					10);
			StringBuilder buf = new StringBuilder(String.valueOf(PathConfig.serverUrl));
			buf.append("/web/book.php?a=sub_text&textid=").append(chapterId);
			buf.append("&uid=").append(uid);
			buf.append("&ct=android&data=json");
			buf.append("&token=").append(AppGlobals.bookMeta.getToken());
			buf.append("&t=").append(timestamp);
			buf.append("&auth=").append(hash);
			json = HttpJsonFetcher.fetchJson(buf.toString(), 0, false);
		}
		// Without bookMeta no request is made, so json stays null and failure is reported.
		if (json == null) {
			this.book.handler.sendEmptyMessage(22);
		} else {
			try {
				// A missing code, a code other than 1, or a code that getInt cannot read as an int
				// all fall through to 22.
				if (!json.isNull("code")) {
					int code = json.getInt("code");
					if (code == 1) {
						this.book.handler.sendEmptyMessage(23);
						return;
					}
				}
			} catch (Exception e) {
			}
			this.book.handler.sendEmptyMessage(22);
		}
	}
}
