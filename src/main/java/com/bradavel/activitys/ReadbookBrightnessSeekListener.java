package com.bradavel.activitys;

import android.widget.SeekBar;

import com.bradavel.util.AppUtils;
import com.bradavel.util.SettingsPrefs;

/**
 * Applies the brightness when the drag ends; a progress value of 0 gives brightness 20.
 */
final class ReadbookBrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

	final Readbook book;
	ReadbookBrightnessSeekListener(Readbook book) {
		this.book = book;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Only the end of a drag is handled, so brightness does not change while dragging.
		// Progress 50 gives brightness 70.
		AppUtils.setBrightness(this.book, this.book.lightSeek.getProgress() + 20);
		// The raw progress is saved, not the brightness with 20 added.
		SettingsPrefs.saveBrightness(this.book, this.book.lightSeek.getProgress());
	}
}
