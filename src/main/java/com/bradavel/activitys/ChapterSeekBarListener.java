package com.bradavel.activitys;

import android.widget.SeekBar;

import com.bradavel.util.SettingsPrefs;

/**
 * Applies the chosen text size only when the thumb ends somewhere new.
 */
final class ChapterSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final Readbook book;

	ChapterSeekBarListener(Readbook book) {
		this.book = book;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// The start position lets a tap without a drag be ignored.
		this.book.chapterSeekPos = seekBar.getProgress();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (this.book.chapterSeekPos != this.book.chapterSeek.getProgress()) {
			this.book.reader.changeFontSize(this.book.chapterSeek.getProgress());

			this.book.saveAndRefresh();
			SettingsPrefs.saveTextSize(this.book, this.book.chapterSeek.getProgress());
		}
	}
}
