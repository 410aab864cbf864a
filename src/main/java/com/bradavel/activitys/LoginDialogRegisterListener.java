package com.bradavel.activitys;

import android.content.DialogInterface;
import android.content.Intent;

import com.bradavel.main.activitys.MainActivity;

/**
 * "快速注册": registering happens in the same user centre tab (2) as logging in.
 */
final class LoginDialogRegisterListener implements DialogInterface.OnClickListener {

	final ReadbookDown downBook;
	LoginDialogRegisterListener(ReadbookDown downBook) {
		this.downBook = downBook;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(this.downBook, MainActivity.class);
		intent.putExtra("main_tab_tag", 2);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.downBook.startActivity(intent);
		this.downBook.finish();
	}
}
