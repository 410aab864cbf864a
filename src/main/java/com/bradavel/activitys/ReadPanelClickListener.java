package com.bradavel.activitys;

import android.view.View;

/**
 * A tap in the middle of the page opens the menu.
 */
final class ReadPanelClickListener implements View.OnClickListener {

	/**
	 * Kept so the click can reach the reader that owns the menu.
	 */
	final ReadbookDown downBook;
	ReadPanelClickListener(ReadbookDown downBook) {
		this.downBook = downBook;
	}

	@Override
	public void onClick(View v) {
		this.downBook.showMenu();
	}
}
