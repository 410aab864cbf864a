/*
 * Click listener that closes the reader's menu state. The current panel goes away, the menu radio
 * group loses its selection, and each bar plays its hide animation.
 */
package com.bradavel.activitys;

import android.view.View;

/**
 * Hides the open option panel, overlay and both bars.
 */
final class HidePanelsClickListener implements View.OnClickListener {
	final Readbook book;

	HidePanelsClickListener(Readbook book) {
		this.book = book;
	}

	@Override
	public void onClick(View v) {
		this.book.currentPanel.setVisibility(View.GONE);
		// Clearing the check means a later tap on the same menu button fires a check change again.
		this.book.menuGroup.clearCheck();
		this.book.overlay.setVisibility(View.GONE);
		this.book.topBar.setVisibility(View.GONE);
		this.book.topBar.startAnimation(this.book.hideTopAnim);
		this.book.bottomBar.setVisibility(View.GONE);
		this.book.bottomBar.startAnimation(this.book.hideBottomAnim);
	}
}
