package com.bradavel.activitys;

import android.content.DialogInterface;
import android.content.Intent;

import com.bradavel.main.activitys.MainActivity;

/**
 * "登录", "快速注册" and "返回书城": reopen the main screen on the given tab (2 user centre, 1 book
 * city) and close the reader.
 */
final class ReadbookMainTabListener implements DialogInterface.OnClickListener {
	final Readbook book;
	final int tab;

	ReadbookMainTabListener(Readbook book, int tab) {
		this.book = book;
		this.tab = tab;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(this.book, MainActivity.class);
		intent.putExtra("main_tab_tag", this.tab);
		// CLEAR_TOP drops the activities above an existing MainActivity instead of stacking a new
		// one. finish then removes the reader as well.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.book.startActivity(intent);
		this.book.finish();
	}
}
