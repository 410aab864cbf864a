package com.bradavel.ui;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.bradavel.model.BookItem;

/**
 * Reports a long press on a cover to the adapter's handler as message 13.
 */
final class BookshelfLongClickListener implements android.view.View.OnLongClickListener {
	final BookshelfAdapter adapter;
	private final BookItem book;
	private final int position;
	BookshelfLongClickListener(final BookshelfAdapter adapter, final BookItem book, final int position) {
		this.adapter = adapter;
		this.book = book;
		this.position = position;
	}
	
	@Override
	public final boolean onLongClick(final View v) {
		Log.e("点击", "长按");
		
		// No message when the mark is shown or long clicks are suppressed.
		if(book.getMarkVisibility() != View.VISIBLE && !BookshelfAdapter.suppressLongClick) {
			final Message m = new Message();
			m.what = 13;
			
			int[] location = new int[2];
			v.getLocationOnScreen( location);
			
			// Screen coordinates of the pressed cover; obj carries the book's list index.
			m.arg1 = location[0];
			m.arg2 = location[1];
			m.obj = position;
			adapter.handler.sendMessage(m);
			// The popup takes the press, so lifting the finger does not also click the cover.
			return true;
		}
		return false;
	}
}
