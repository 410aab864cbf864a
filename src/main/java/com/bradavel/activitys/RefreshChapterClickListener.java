package com.bradavel.activitys;

import android.view.View;

/**
 * Reloads the current page, then updates the jump button the same way the seek bar does.
 */
final class RefreshChapterClickListener implements View.OnClickListener {
	final Readbook book;

	RefreshChapterClickListener(Readbook book) {
		this.book = book;
	}

	@Override
	public void onClick(View v) {
		this.book.pager.reload();
		if ((this.book.currentChapter != null) && (this.book.cachedPages.containsKey(String.valueOf(this.book.currentChapter.getBookId()) + this.book.pager.currentPage)) && (this.book.jumpButton.getVisibility() == 8)) {
			this.book.jumpButton.setVisibility(0);
			this.book.jumpButton.startAnimation(this.book.fadeInAnim);
		} else {
			this.book.jumpButton.setVisibility(8);
		}
		this.book.refreshPage();
	}
}
