package com.bradavel.ui;

import android.os.Message;
import android.view.View;

/**
 * Sends the adapter's handler the row's message code with the row in arg1.
 */
final class BookmarkClickListener implements View.OnClickListener {
	final BookmarkAdapter adapter;
	private final int what;
	private final int position;
	BookmarkClickListener(BookmarkAdapter adapter, int what, int position) {
		this.adapter = adapter;
		this.what = what;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// A new Message for each click. what is 1 or 2 as the adapter set it, and arg1 is the row
		// index.
		Message m = new Message();
		m.arg1 = position;
		m.what = what;
		// The adapter's handler is read at click time.
		adapter.handler.sendMessage(m);
	}
}
