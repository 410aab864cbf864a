/*
 * Handles a dialog button by making sure the current book is recorded locally for the reader. If
 * the book is already stored under the SettingsPrefs user, it hands off to the reader's
 * onRecordExists. Otherwise it inserts a book row and starts a download when no row exists for the
 * book at all. It then links the book to the bookMeta user id, or to "-1" when there is none.
 */
package com.bradavel.activitys;

import android.content.DialogInterface;

import com.bradavel.model.BookItem;
import com.bradavel.util.AppGlobals;
import com.bradavel.util.AppUtils;
import com.bradavel.util.SettingsPrefs;
import com.xs.cn.http.BookDownloadTask;

final class BuyChapterListener implements DialogInterface.OnClickListener {
	final Readbook book;

	BuyChapterListener(Readbook book) {
		this.book = book;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (this.book.bookDb.hasBook(this.book.articleId, SettingsPrefs.getCurrentUser(this.book))) {
			this.book.onRecordExists();
		} else {
			// The book row and its download are created only once per book id, whatever the user;
			// the user link below is handled separately.
			if (!this.book.bookDb.hasBook(this.book.articleId)) {
				BookItem bookItem = new BookItem();
				if (this.book.extraMap == null) {
					bookItem.setDetail(this.book.bookAuthor);
				} else {
					bookItem.setDetail(AppUtils.encodeMap(this.book.extraMap));
				}
				bookItem.setTitle(this.book.bookTitle);
				bookItem.setBookId(this.book.articleId);
				bookItem.setStatus(this.book.currentChapter.getRemainingCount());

				this.book.bookDb.insertBook(bookItem);
				BookDownloadTask contentTask = new BookDownloadTask(this.book.articleId, this.book.bookTitle, "");
				contentTask.startDownload();
				AppGlobals.downloadTasks.put(this.book.articleId, contentTask);
			}
			String userKey = "-1";
			if ((AppGlobals.bookMeta != null) && (AppGlobals.bookMeta.getUserId() != null)) {
				userKey = AppGlobals.bookMeta.getUserId();
			}
			// The first check used the user from SettingsPrefs, while this one uses the key from
			// bookMeta, so the link is added only if that key has none yet.
			if (!this.book.bookDb.hasBook(this.book.articleId, userKey)) {
				this.book.bookDb.addUserBook(this.book.articleId, userKey, 0);
				AppGlobals.toggleChecked(this.book.articleId);
			}
		}
	}
}
