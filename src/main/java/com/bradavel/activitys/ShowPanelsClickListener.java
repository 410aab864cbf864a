/*
 * Click listener that brings up the reader's overlay and both bars with their show animations.
 */
package com.bradavel.activitys;

import android.view.View;

/**
 * Shows the overlay and both bars.
 */
final class ShowPanelsClickListener implements View.OnClickListener {
	final Readbook book;

	ShowPanelsClickListener(Readbook book) {
		this.book = book;
	}

	@Override
	public void onClick(View v) {
		this.book.overlay.setVisibility(View.VISIBLE);
		this.book.topBar.setVisibility(View.VISIBLE);
		this.book.bottomBar.setVisibility(View.VISIBLE);
		this.book.topBar.startAnimation(this.book.showTopAnim);
		this.book.bottomBar.startAnimation(this.book.showBottomAnim);
		// A fresh PanelAnimationListener replaces the previous one on each click; it hides the
		// bookmark mark while the bars animate and restores it at the end.
		this.book.showBottomAnim.setAnimationListener(new PanelAnimationListener(this));
	}
}
