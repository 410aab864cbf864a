package com.bradavel.activitys;

import com.bradavel.util.AppGlobals;
import com.xs.cn.http.BookDownloadTask;

import java.util.Enumeration;

/**
 * Watches the shelf's downloads while the shelf is shown. A finished book hands its file path on
 * through AppGlobals.downloadedPaths; a failed one is dropped. Each round asks the shelf to redraw (9).
 */
final class RefreshThread extends Thread {

	final BookshelfActivity activity;

	RefreshThread(BookshelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The loop ends once the shelf is paused or no downloads remain. Watching again needs a
		// new thread.
		while (!activity.paused && !AppGlobals.downloadTasks.isEmpty()) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				// An interrupt ends the thread without a final redraw message.
				return;
			}
			// The Enumeration from keys() is not fail-fast, so removing entries during the walk
			// does not throw.
			Enumeration keys = AppGlobals.downloadTasks.keys();
			while (keys.hasMoreElements()) {
				String bookId = (String) keys.nextElement();
				BookDownloadTask task = (BookDownloadTask) AppGlobals.downloadTasks.get(bookId);
				if (task.status == BookDownloadTask.STATUS_DONE) {
					AppGlobals.downloadedPaths.put(bookId, task.filePath);
					AppGlobals.downloadTasks.remove(bookId);
				} else if (task.status == BookDownloadTask.STATUS_ERROR || task.status == BookDownloadTask.STATUS_NO_TEXT) {
					AppGlobals.downloadTasks.remove(bookId);
				}
			}
			// Sent after every sweep, even when no task changed.
			activity.handler.sendEmptyMessage(9);
		}
	}
}
