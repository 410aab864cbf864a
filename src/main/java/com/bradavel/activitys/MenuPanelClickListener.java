package com.bradavel.activitys;

import android.view.View;

/**
 * A tap on the overlay behind the open menu closes the menu.
 */
final class MenuPanelClickListener implements View.OnClickListener {

	final ReadbookDown downBook;
	MenuPanelClickListener(ReadbookDown downBook) {
		this.downBook = downBook;
	}

	@Override
	public void onClick(View v) {
		// Closes the menu only; the page stays as it was.
		this.downBook.hideMenu();
	}
}
