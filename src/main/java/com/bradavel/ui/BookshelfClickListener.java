/*
 * Handles a tap on one bookshelf cover by posting a Message to the adapter's handler, with the
 * book's absolute index in arg1 and the case in what. A visible mark gives 12. A book with no
 * local path gives 15, unless a finished download path is waiting in AppGlobals; that path is then
 * moved onto the book. Otherwise, update flag 1 gives 334 and any other flag gives 333.
 */
package com.bradavel.ui;

import android.os.Message;
import android.view.View;

import com.bradavel.model.BookItem;
import com.bradavel.util.AppGlobals;

final class BookshelfClickListener implements android.view.View.OnClickListener {
	final BookshelfAdapter adapter;
	private final BookItem book;
	private final int position;
	BookshelfClickListener(final BookshelfAdapter adapter, final BookItem book, final int position) {
		this.adapter = adapter;
		this.book = book;
		this.position = position;
	}
	
	@Override
	public final void onClick(final View v) {
		// With the mark visible the click is reported as 12 and nothing else runs.
		if(book.getMarkVisibility() == View.VISIBLE) {
			final Message m = new Message();
			m.arg1 = position;
			m.what = 12;
			adapter.handler.sendMessage(m);
		} else {
			if(book.getLocalPath() == null || "".equals(book.getLocalPath())) {
				if(AppGlobals.downloadedPaths.containsKey(book.getBookId())) {
					book.setLocalPath((String) AppGlobals.downloadedPaths.remove(book.getBookId()));
				} else {
					final Message m = new Message();
					m.arg1 = position;
					m.what = 15;
					adapter.handler.sendMessage(m);
					return;
				}
			}
			if(book.getUpdateFlag() == 1) {
				final Message m = new Message();
				m.arg1 = position;
				m.what = 334;
				adapter.handler.sendMessage(m);
			} else if(book.getMarkVisibility() != View.VISIBLE) {
				final Message m = new Message();
				m.arg1 = position;
				m.what = 333;
				adapter.handler.sendMessage(m);
			}
		}
	}
	
}
