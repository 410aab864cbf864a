package com.xs.cn.http;

import android.util.Log;

import com.bradavel.util.PathConfig;

public final class BookDownloadTask {
	
	public static int STATUS_IDLE = 0;
	public static int STATUS_RUNNING = 1;
	public static int STATUS_EXTRACTED = 2;
	public static int STATUS_DONE = 3;
	public static int STATUS_ERROR = 4;
	public static int STATUS_NO_TEXT = 5;
	
	public String cacheKey;
	
	public String bookId;
	
	public String textId;
	
	public String downloadUrl;
	
	public int contentLength;
	
	public int downloadedBytes;
	
	public int status;
	
	public String parserKey;
	
	public String filePath;

	
	public BookDownloadTask() {
		this.status = STATUS_IDLE;
	}
	
	public BookDownloadTask(String bookId, String textId, String parserKey) {
		this.status = STATUS_IDLE;
		this.bookId = bookId;
		this.textId = textId;
		this.cacheKey =  "book_text_" + this.bookId;
		this.downloadUrl = PathConfig.serverUrl + "/web/book.php?a=down&articleid=" + bookId + "&ct=android&data=json";
		this.parserKey = parserKey;
	}
	
	public BookDownloadTask(String bookId, String textId, String downloadUrl, String parserKey) {
		this.status = STATUS_IDLE;
		this.bookId = bookId;
		this.textId = textId;
		this.cacheKey =  "book_text_" + this.bookId;
		Log.e("aid", "aid:"+bookId);
		this.downloadUrl = downloadUrl;
		this.parserKey = parserKey;
	}
	
	public final void startDownload() {
		BookDownloader downloader = new BookDownloader(this);
		downloader.start();
	}
}
