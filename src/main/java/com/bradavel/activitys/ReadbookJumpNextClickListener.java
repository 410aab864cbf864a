package com.bradavel.activitys;

import android.view.View;

/**
 * Steps forward in the chapter, then updates the bookmark mark the same way the seek bar does.
 */
final class ReadbookJumpNextClickListener implements View.OnClickListener {
	final Readbook book;

	ReadbookJumpNextClickListener(Readbook book) {
		this.book = book;
	}

	@Override
	public void onClick(View v) {
		this.book.reader.seekForward();
		// The bookmark key is chapter id followed by the page start; "12" and 300 give "12300". A
		// mark already shown is hidden even when the new page has a bookmark.
		if ((this.book.currentChapter != null) && (this.book.bookmarkMap.containsKey(String.valueOf(this.book.currentChapter.getId()) + this.book.reader.startOffset)) && (this.book.markIcon.getVisibility() == View.GONE)) {
			this.book.markIcon.setVisibility(View.VISIBLE);
			this.book.markIcon.startAnimation(this.book.fadeAnimation);
		} else {
			this.book.markIcon.setVisibility(View.GONE);
		}
		this.book.saveAndRefresh();
	}
}
