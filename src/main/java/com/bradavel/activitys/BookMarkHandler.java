/*
 * Acts on BookMarkActivity's row events through its shared bookmarks list, adapter, database and
 * empty-state views.
 */
package com.bradavel.activitys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bradavel.model.Bookmark;

/**
 * Messages from the bookmark rows, arg1 = the row: 1 opens the online reader at the bookmark,
 * 2 deletes the bookmark.
 */
final class BookMarkHandler extends Handler {

	final BookMarkActivity activity;
	BookMarkHandler(BookMarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The lookup comes before the branch, so arg1 must be a valid row index for every message.
		Bookmark bookmark = (Bookmark) this.activity.bookmarks.get(msg.arg1);
		if (msg.what == 1) {
			Intent intent = new Intent(this.activity, Readbook.class);
			intent.putExtra("aid", this.activity.aid);
			intent.putExtra("textid", bookmark.getChapterId());
			intent.putExtra("beg", bookmark.getBegin());
			// If a Readbook is already in the task, CLEAR_TOP closes the screens above it rather
			// than stacking a second one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.activity.startActivity(intent);
			this.activity.finish();
		} else if (msg.what == 2) {
			this.activity.database.open();
			this.activity.database.deleteBookmark(this.activity.aid, bookmark.getChapterId(), bookmark.getBegin());
			this.activity.database.close();
			// The row is removed by index only after the database delete. Later rows shift down by
			// one, and the adapter then redraws the shorter list.
			this.activity.bookmarks.remove(msg.arg1);
			this.activity.bookmarkAdapter.notifyDataSetChanged();
			// Deleting the last bookmark swaps the empty list for the no-bookmark image and text.
			if (this.activity.bookmarks.size() == 0) {
				this.activity.bookmarkList.setVisibility(View.GONE);
				this.activity.noBookImage.setVisibility(View.VISIBLE);
				this.activity.noBookText.setVisibility(View.VISIBLE);
			}
		}
	}
}
