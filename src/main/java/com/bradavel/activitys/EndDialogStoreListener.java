package com.bradavel.activitys;

import android.content.DialogInterface;
import android.content.Intent;

import com.bradavel.main.activitys.MainActivity;

/**
 * "返回书城": reopens the main screen on the book city tab (1) and closes the reader.
 */
final class EndDialogStoreListener implements DialogInterface.OnClickListener {

	final ReadbookDown downBook;
	EndDialogStoreListener(ReadbookDown downBook) {
		this.downBook = downBook;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(this.downBook, MainActivity.class);
		intent.putExtra("main_tab_tag", 1);
		// CLEAR_TOP returns to an existing main screen and drops the screens above it; the tab
		// extra selects book city.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.downBook.startActivity(intent);
		this.downBook.finish();
	}
}
