package com.bradavel.activitys;

import android.widget.SeekBar;

import com.bradavel.util.SettingsPrefs;

/**
 * Applies the text size level (0 to 4) when the drag ends, as the size buttons do.
 */
final class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

	final ReadbookDown downBook;
	TextSizeSeekListener(ReadbookDown downBook) {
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
		// Unlike the Readbook listener, there is no start-position check, so a tap without
		// movement still saves and relays out the pages.
		int size = this.downBook.sizeSeek.getProgress();
		SettingsPrefs.saveTextSize(this.downBook, size);
		this.downBook.pageView.changeFontSize(size);
		this.downBook.refreshPages();
	}
}
