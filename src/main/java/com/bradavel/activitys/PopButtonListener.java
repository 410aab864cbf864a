package com.bradavel.activitys;

import android.os.Message;
import android.view.View;

import com.bradavel.model.BookItem;
import com.bradavel.util.AppGlobals;

/**
 * The big cover in the long-press popup: closes the popup and opens the book as a tap on its
 * cover does (15 without a file, 334 with new chapters, else 333).
 */
final class PopButtonListener implements View.OnClickListener {

	final BookshelfActivity activity;
	private final Integer index;

	PopButtonListener(BookshelfActivity activity, Integer index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		// The popup closes first, so it goes away on the no-file path too.
		activity.popupWindow.dismiss();
		BookItem book = (BookItem) activity.books.get(index.intValue());
		Message m = new Message();
		m.arg1 = index.intValue();
		if (book.getLocalPath() == null || "".equals(book.getLocalPath())) {
			if (AppGlobals.downloadedPaths.containsKey(book.getBookId())) {
				// A download finished by RefreshThread leaves its path in downloadedPaths.
				// Removing it here hands the path to the book once, and later taps use the book's
				// own path.
				book.setLocalPath((String) AppGlobals.downloadedPaths.remove(book.getBookId()));
			} else {
				m.what = 15;
				activity.handler.sendMessage(m);
				return;
			}
		}
		m.what = (book.getUpdateFlag() == 1) ? 334 : 333;
		activity.handler.sendMessage(m);
	}
}
