/*
 * Holds the state of one book download and shares it with the BookDownloader thread that
 * startDownload launches. That thread writes status, contentLength, downloadedBytes and filePath
 * while callers read them. cacheKey is "book_text_" plus the book id, and the three-argument
 * constructor builds the download URL from PathConfig.serverUrl and that id.
 */
package com.xs.cn.http;

import android.util.Log;

import com.bradavel.util.PathConfig;

public final class BookDownloadTask {
	
	/**
	 * Status codes: EXTRACTED marks an archive being unpacked, and NO_TEXT means no usable .txt
	 * was found.
	 */
	public static int STATUS_IDLE = 0;
	public static int STATUS_RUNNING = 1;
	public static int STATUS_EXTRACTED = 2;
	public static int STATUS_DONE = 3;
	public static int STATUS_ERROR = 4;
	public static int STATUS_NO_TEXT = 5;
	
	public String cacheKey;
	
	public String bookId;
	
	public String title;
	
	public String downloadUrl;
	
	public int contentLength;
	
	public int downloadedBytes;
	
	public int status;
	
	public String encoding;
	
	public String filePath;

	
	public BookDownloadTask() {
		this.status = STATUS_IDLE;
	}
	
	public BookDownloadTask(String bookId, String title, String encoding) {
		this.status = STATUS_IDLE;
		this.bookId = bookId;
		this.title = title;
		this.cacheKey =  "book_text_" + this.bookId;
		this.downloadUrl = PathConfig.serverUrl + "/web/book.php?a=down&articleid=" + bookId + "&ct=android&data=json";
		this.encoding = encoding;
	}
	
	public BookDownloadTask(String bookId, String title, String downloadUrl, String encoding) {
		this.status = STATUS_IDLE;
		this.bookId = bookId;
		this.title = title;
		this.cacheKey =  "book_text_" + this.bookId;
		Log.e("aid", "aid:"+bookId);
		this.downloadUrl = downloadUrl;
		this.encoding = encoding;
	}
	
	/**
	 * Each call starts a new thread that writes to this same task.
	 */
	public final void startDownload() {
		BookDownloader downloader = new BookDownloader(this);
		downloader.start();
	}
}
