/*
 * ReadbookDown's position seek bar acts only on release, so the page is laid out once per drag.
 */
package com.bradavel.activitys;

import android.widget.SeekBar;

/**
 * Moves within the chapter to the byte offset the thumb ends on.
 */
final class JumpSeekListener implements SeekBar.OnSeekBarChangeListener {

	final ReadbookDown downBook;
	JumpSeekListener(ReadbookDown downBook) {
		this.downBook = downBook;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Reads jumpSeek rather than the seekBar argument, then redraws the pages and updates the
		// bookmark icon for the new offset.
		this.downBook.pageView.seekToOffset(this.downBook.jumpSeek.getProgress());
		this.downBook.refreshPages();
		this.downBook.updateMarkIcon();
	}
}
