/*
 * Seek bar listener that jumps the reader to a new text offset when a drag ends. It stores the
 * start position on the reader when the drag begins, and nothing happens when the thumb ends where
 * it started. Otherwise the reader seeks, the bookmark mark is updated for the new page, and the
 * reader saves and redraws.
 */
package com.bradavel.activitys;

import android.view.View;
import android.widget.SeekBar;

final class PageSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final Readbook book;

	PageSeekBarListener(Readbook book) {
		this.book = book;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		this.book.pageSeekPos = seekBar.getProgress();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (this.book.pageSeekPos != this.book.pageSeek.getProgress()) {
			// The seek bar progress is passed unchanged as the text offset.
			this.book.reader.seekToOffset(this.book.pageSeek.getProgress());
			// Shows the bookmark mark if the page is cached, fading it in when it was hidden;
			// otherwise it hides it.
			if ((this.book.currentChapter != null) && (this.book.bookmarkMap.containsKey(String.valueOf(this.book.currentChapter.getId()) + this.book.reader.startOffset))) {
				if (this.book.markIcon.getVisibility() == View.GONE) {
					this.book.markIcon.setVisibility(View.VISIBLE);
					this.book.markIcon.startAnimation(this.book.fadeAnimation);
				}
			} else {
				this.book.markIcon.setVisibility(View.GONE);
			}
			this.book.saveAndRefresh();
		}
	}
}
