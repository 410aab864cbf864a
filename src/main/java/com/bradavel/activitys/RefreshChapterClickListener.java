package com.bradavel.activitys;

import android.view.View;

/**
 * Steps forward in the chapter, then updates the jump button the same way the seek bar does.
 */
final class RefreshChapterClickListener implements View.OnClickListener {
	final Readbook book;

	RefreshChapterClickListener(Readbook book) {
		this.book = book;
	}

	@Override
	public void onClick(View v) {
		this.book.reader.seekForward();
		if ((this.book.currentChapter != null) && (this.book.cachedChapters.containsKey(String.valueOf(this.book.currentChapter.getId()) + this.book.reader.startOffset)) && (this.book.jumpButton.getVisibility() == View.GONE)) {
			this.book.jumpButton.setVisibility(View.VISIBLE);
			this.book.jumpButton.startAnimation(this.book.fadeAnimation);
		} else {
			this.book.jumpButton.setVisibility(View.GONE);
		}
		this.book.saveAndRefresh();
	}
}
