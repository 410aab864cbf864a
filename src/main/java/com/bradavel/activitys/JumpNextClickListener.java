package com.bradavel.activitys;

import android.view.View;

/**
 * Moves forward within the chapter by 0.1% of its length.
 */
final class JumpNextClickListener implements View.OnClickListener {

	final ReadbookDown downBook;
	JumpNextClickListener(ReadbookDown downBook) {
		this.downBook = downBook;
	}

	@Override
	public void onClick(View v) {
		this.downBook.pageView.seekForward();
		// Both pages are redrawn and the bookmark icon rechecked for the new position.
		this.downBook.refreshPages();
		this.downBook.updateMarkIcon();
	}
}
