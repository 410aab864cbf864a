package com.bradavel.activitys;

import android.view.View;

/**
 * Hides the tip banner.
 */
final class HideBannerListener implements View.OnClickListener {
	final Readbook book;

	HideBannerListener(Readbook book) {
		this.book = book;
	}

	@Override
	public void onClick(View v) {
		this.book.tipView.setVisibility(View.GONE);
	}
}
