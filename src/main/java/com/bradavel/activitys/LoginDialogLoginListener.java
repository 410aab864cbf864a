package com.bradavel.activitys;

import android.content.DialogInterface;
import android.content.Intent;

import com.bradavel.main.activitys.MainActivity;

/**
 * "登录" and "快速注册": reopen the main screen on the user centre tab (2), where the user logs in
 * or registers.
 */
final class LoginDialogLoginListener implements DialogInterface.OnClickListener {

	final ReadbookDown downBook;
	LoginDialogLoginListener(ReadbookDown downBook) {
		this.downBook = downBook;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(this.downBook, MainActivity.class);
		// Tab 2 is the user centre; CLEAR_TOP returns to an existing main screen, and the reader
		// then finishes.
		intent.putExtra("main_tab_tag", 2);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.downBook.startActivity(intent);
		this.downBook.finish();
	}
}
