package com.bradavel.activitys;

import android.view.View;

/**
 * Shows the overlay and both bars; 0 is View.VISIBLE.
 */
final class ShowPanelsClickListener implements View.OnClickListener {
	final Readbook book;

	ShowPanelsClickListener(Readbook book) {
		this.book = book;
	}

	@Override
	public void onClick(View v) {
		this.book.overlay.setVisibility(0);
		this.book.topBar.setVisibility(0);
		this.book.bottomBar.setVisibility(0);
		this.book.topBar.startAnimation(this.book.showTopAnim);
		this.book.bottomBar.startAnimation(this.book.showBottomAnim);
		// The listener is attached after the animation has started, so it affects the next
		// showing.
		this.book.showBottomAnim.setAnimationListener(new PanelAnimationListener(this));
	}
}
