package com.bradavel.activitys;

import android.view.View;

/**
 * 返回, 目录 and 取消 close the screen; the catalogue that opened it is still beneath it.
 */
final class BackClickListener implements View.OnClickListener {

	final BookMarkActivity activity;
	BackClickListener(BookMarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Sets no result before finishing, so nothing is passed back.
		this.activity.finish();
	}
}
