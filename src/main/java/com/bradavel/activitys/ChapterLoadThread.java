/*
 * Background thread that fetches one chapter's JSON, stores the parsed chapter and chapter count
 * on the reader, writes the chapter text to a cache file and reports the outcome to the reader's
 * handler by message code. loadMode 0 uses the free text request; any other mode uses the vip
 * request with the user id and token from AppGlobals.bookMeta, and yields no chapter when bookMeta
 * is null. currentChapter, chapterTotal and chapterFile are written from this thread, and each
 * message is sent only after they are set.
 */
package com.bradavel.activitys;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

import com.bradavel.util.AppGlobals;
import com.bradavel.util.AppUtils;
import com.bradavel.util.BookJsonParser;
import com.bradavel.util.PathConfig;
import com.xs.cn.http.HttpJsonFetcher;

final class ChapterLoadThread extends Thread {
	public String chapterId;
	/**
	 * 0 selects the free chapter request and any other value selects the vip request; callers pass
	 * the chapter's prev or next vip flag here.
	 */
	public int loadMode;
	/**
	 * Handler message sent only when the chapter was fetched and fully written to the cache file.
	 */
	public int messageWhat;
	final Readbook reader;

	public ChapterLoadThread(Readbook book, String chapterId, int messageWhat, int loadMode) {
		this.reader = book;

		this.chapterId = chapterId;
		this.messageWhat = messageWhat;
		this.loadMode = loadMode;
	}

	@Override
	public void run() {
		JSONObject json = null;
		try {
			// Waits 300 ms before the request; an interrupt is only logged, and the load goes on.
			Thread.sleep(300L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		String chapterId = this.chapterId;

		if (this.loadMode == 0) {
			StringBuilder buf = new StringBuilder(String.valueOf(PathConfig.serverUrl));
			buf.append("/web/book.php?a=text&textid=").append(chapterId);
			buf.append("&ct=android&data=json");
			json = HttpJsonFetcher.fetchJson(buf.toString(), 0, false);
			if (json == null) {
				this.reader.currentChapter = null;
			} else {
				this.reader.currentChapter = BookJsonParser.parse(json);
				// optInt returns 0 when the response has no "chapters" key.
				this.reader.chapterTotal = json.optInt("chapters");
			}
		} else {
			json = null;
			if (AppGlobals.bookMeta != null) {
				String uid = AppGlobals.bookMeta.getUserId();
				long timestamp = System.currentTimeMillis() / 1000L;
				// computed but not sent with this request
				String authcode = AppUtils.digest(new StringBuilder(String.valueOf(AppUtils.digest(new StringBuilder(String.valueOf(uid)).append(timestamp).append("AUTH_SALT_PLACEHOLDER").toString()))).append("AUTH_SALT_PLACEHOLDER")
						.toString()).substring(0, 10);

				StringBuilder url = new StringBuilder(String.valueOf(PathConfig.serverUrl));
				url.append("/web/book.php?a=vip_text&textid=").append(chapterId);
				url.append("&ct=android&data=json");
				url.append("&uid=").append(uid);
				url.append("&token=").append(AppGlobals.bookMeta.getToken());
				JSONObject result = HttpJsonFetcher.fetchJson(url.toString(), 0, false);
				if (result != null) {
					json = result;
				}
			}
			if (json == null) {
				this.reader.currentChapter = null;
			} else {
				this.reader.currentChapter = BookJsonParser.parse(json);
				this.reader.chapterTotal = json.optInt("chapters");
			}
		}
		// Outcomes are checked in order: no chapter, a chapter carrying info, a status other than
		// "1", and finally a readable chapter.
		if (this.reader.currentChapter == null) {
			// A null user id counts as signed in here, since only the empty string is tested.
			if ((AppGlobals.bookMeta != null) && (!"".equals(AppGlobals.bookMeta.getUserId()))) {
				this.reader.handler.sendEmptyMessage(14);
			} else {
				this.reader.handler.sendEmptyMessage(111);
			}
		} else if (this.reader.currentChapter.getInfo() != null) {
			if (this.reader.vipUser) {
				this.reader.handler.sendEmptyMessage(20);
			} else {
				this.reader.handler.sendEmptyMessage(21);
			}
		} else if (!"1".equals(this.reader.currentChapter.getStatus())) {
			// Status "2" gives message 41 only for the vip request; in free mode it falls through
			// to 13 like any other status.
			if (("2".equals(this.reader.currentChapter.getStatus())) && (this.loadMode == 1)) {
				this.reader.handler.sendEmptyMessage(41);
			} else {
				this.reader.handler.sendEmptyMessage(13);
			}
		} else {
			// Only free-mode chapters are kept in chapterMap.
			if (this.loadMode == 0) {
				AppGlobals.chapterMap.put(this.chapterId, this.reader.currentChapter);
			}
			File cacheDir = new File(PathConfig.cacheDir);
			cacheDir.mkdirs();
			// The name is the chapter's file key, an underscore and the chapter id; for example,
			// key 7 and chapter 42 give 7_42.txt.
			this.reader.chapterFile = new File(cacheDir, String.valueOf(this.reader.currentChapter.getFileKey()) + "_" + this.chapterId + ".txt");
			try {
				if (this.reader.chapterFile.exists()) {
					this.reader.chapterFile.delete();
					this.reader.chapterFile.createNewFile();
				}
				// When present, the title becomes the first line followed by CRLF, and the body
				// follows directly.
				String title = this.reader.currentChapter.getTitle() == null ? "" : new StringBuilder(String.valueOf(this.reader.currentChapter.getTitle())).append("\r\n").toString();
				DataOutputStream stream = new DataOutputStream(new FileOutputStream(this.reader.chapterFile));
				try {
					// Text is written as UTF-8 bytes with no length prefix.
					stream.write(new StringBuilder(String.valueOf(title)).append(this.reader.currentChapter.getBody()).toString().getBytes("utf-8"));
					stream.flush();
				} finally {
					stream.close();
				}
				// Success is reported only after the stream is closed, so the handler side sees a
				// complete file.
				this.reader.handler.sendEmptyMessage(this.messageWhat);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while writing is reported with the same code as an unreadable
				// status.
				this.reader.handler.sendEmptyMessage(13);
			}
		}
	}
}
