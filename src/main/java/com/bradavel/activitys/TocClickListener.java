package com.bradavel.activitys;

import android.view.View;

/**
 * 目录: the catalogue that opened this screen is still beneath it, so closing returns there.
 */
final class TocClickListener implements View.OnClickListener {

	final BookMarkActivity activity;
	TocClickListener(BookMarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
