package com.bradavel.activitys;

import android.view.View;

/**
 * Hides the open option panel, overlay and both bars; 8 is View.GONE.
 */
final class HidePanelsClickListener implements View.OnClickListener {
	final Readbook book;

	HidePanelsClickListener(Readbook book) {
		this.book = book;
	}

	@Override
	public void onClick(View v) {
		this.book.currentPanel.setVisibility(8);
		// Clears the menu selection so no option panel stays checked the next time it opens.
		this.book.menuGroup.clearCheck();
		this.book.overlay.setVisibility(8);
		this.book.topBar.setVisibility(8);
		this.book.topBar.startAnimation(this.book.hideTopAnim);
		this.book.bottomBar.setVisibility(8);
		this.book.bottomBar.startAnimation(this.book.hideBottomAnim);
	}
}
