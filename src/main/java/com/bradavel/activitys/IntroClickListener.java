/*
 * Bookmark screen button that replaces this screen with the book's detail screen, clearing any
 * screens above an existing one.
 */
package com.bradavel.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 关于本书: opens the book's detail screen.
 */
final class IntroClickListener implements View.OnClickListener {

	final BookMarkActivity activity;
	IntroClickListener(BookMarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.activity, Novel_sbxxy.class);
		// The id travels in a bundle under "newbook", the same shape BookshelfHandler sends to
		// Novel_sbxxy.
		Bundle extras = new Bundle();
		extras.putString("Articleid", this.activity.aid);
		intent.putExtra("newbook", extras);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}
