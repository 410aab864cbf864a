/*
 * Click listener for a ReadbookDown screen; setting GONE, unlike INVISIBLE, also takes the help
 * layout out of the screen's layout space.
 */
package com.bradavel.activitys;

import android.view.View;

/**
 * Hides the help layout.
 */
final class HelpLayoutCloseListener implements View.OnClickListener {

	final ReadbookDown downBook;
	HelpLayoutCloseListener(ReadbookDown downBook) {
		this.downBook = downBook;
	}

	@Override
	public void onClick(View v) {
		this.downBook.helpLayout.setVisibility(View.GONE);
	}
}
