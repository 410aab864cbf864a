package com.bradavel.activitys;

import android.view.View;

/**
 * Moves back within the chapter by 0.1% of its length.
 */
final class JumpPrevClickListener implements View.OnClickListener {

	final ReadbookDown downBook;
	JumpPrevClickListener(ReadbookDown downBook) {
		this.downBook = downBook;
	}

	@Override
	public void onClick(View v) {
		this.downBook.pageView.seekBackward();
		// Redraws after the move so the shown page and the bookmark icon match it.
		this.downBook.refreshPages();
		this.downBook.updateMarkIcon();
	}
}
