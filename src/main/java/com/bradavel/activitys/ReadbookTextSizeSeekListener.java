/*
 * Seek bar listener that sets the reader's font size from the seek bar when a drag ends. The
 * progress at the start of the drag is kept in sizeSeekPos. When the end progress differs, the raw
 * progress goes to changeFontSize, the reader saves and redraws, and the same value is stored in
 * settings.
 */
package com.bradavel.activitys;

import android.widget.SeekBar;

import com.bradavel.util.SettingsPrefs;

/**
 * Applies the chosen text size only when the thumb ends somewhere new.
 */
final class ReadbookTextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final Readbook book;

	ReadbookTextSizeSeekListener(Readbook book) {
		this.book = book;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		this.book.sizeSeekPos = seekBar.getProgress();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (this.book.sizeSeekPos != this.book.sizeSeek.getProgress()) {
			this.book.reader.changeFontSize(this.book.sizeSeek.getProgress());

			this.book.saveAndRefresh();
			SettingsPrefs.saveTextSize(this.book, this.book.sizeSeek.getProgress());
		}
	}
}
