package com.bradavel.activitys;

import android.content.DialogInterface;

import com.bradavel.model.BookItem;
import com.bradavel.util.AppGlobals;
import com.bradavel.util.AppUtils;
import com.bradavel.util.SettingsPrefs;
import com.xs.cn.http.BookDownloadTask;

/**
 * Dialog button that adds the open book to the shelf and records it for the current member.
 */
final class BuyChapterListener implements DialogInterface.OnClickListener {
	final Readbook book;

	BuyChapterListener(Readbook book) {
		this.book = book;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Returns early through onRecordExists when a record already exists for the stored user
		// key.
		if (this.book.bookDao.hasRecord(this.book.bookId, SettingsPrefs.getUserKey(this.book))) {
			this.book.onRecordExists();
		} else {
			if (!this.book.bookDao.hasBook(this.book.bookId)) {
				BookItem bookItem = new BookItem();
				// Without extraMap the author name is stored as the detail.
				if (this.book.extraMap == null) {
					bookItem.setDetail(this.book.bookAuthor);
				} else {
					bookItem.setDetail(AppUtils.encodeMap(this.book.extraMap));
				}
				bookItem.setName(this.book.bookName);
				bookItem.setId(this.book.bookId);
				bookItem.setStatus(this.book.currentChapter.getRemainingCount());

				// The book row is inserted before its download starts, and the task is cached by
				// book id.
				this.book.bookDao.insertBook(bookItem);
				BookDownloadTask contentTask = new BookDownloadTask(this.book.bookId, this.book.bookName, "");
				contentTask.startDownload();
				AppGlobals.contentCache.put(this.book.bookId, contentTask);
			}
			// "-1" stands for the member id when no member is logged in.
			String userKey = "-1";
			if ((AppGlobals.bookMeta != null) && (AppGlobals.bookMeta.getMemberId() != null)) {
				userKey = AppGlobals.bookMeta.getMemberId();
			}
			// Skips the insert and the toggle when a record for this member already exists.
			if (!this.book.bookDao.hasRecord(this.book.bookId, userKey)) {
				this.book.bookDao.saveRecord(this.book.bookId, userKey, 0);
				AppGlobals.toggleChecked(this.book.bookId);
			}
		}
	}
}
