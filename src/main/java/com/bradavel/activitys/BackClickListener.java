package com.bradavel.activitys;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final BookMarkActivity activity;
	BackClickListener(BookMarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
