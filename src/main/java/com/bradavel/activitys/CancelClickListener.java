package com.bradavel.activitys;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	final BookMarkActivity activity;
	CancelClickListener(BookMarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
