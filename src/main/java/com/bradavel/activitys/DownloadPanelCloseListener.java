package com.bradavel.activitys;

import android.view.View;

/**
 * Hides the help layout.
 */
final class DownloadPanelCloseListener implements View.OnClickListener {

	final ReadbookDown downBook;
	DownloadPanelCloseListener(ReadbookDown downBook) {
		this.downBook = downBook;
	}

	@Override
	public void onClick(View v) {
		this.downBook.helpLayout.setVisibility(View.GONE);
	}
}
