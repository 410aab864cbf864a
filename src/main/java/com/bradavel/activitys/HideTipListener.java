/*
 * Click listener that sets the reader's tip view to GONE, so it no longer takes any layout space.
 */
package com.bradavel.activitys;

import android.view.View;

/**
 * Hides the help tip.
 */
final class HideTipListener implements View.OnClickListener {
	final Readbook book;

	HideTipListener(Readbook book) {
		this.book = book;
	}

	@Override
	public void onClick(View v) {
		this.book.tipView.setVisibility(View.GONE);
	}
}
