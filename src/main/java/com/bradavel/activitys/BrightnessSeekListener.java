package com.bradavel.activitys;

import android.widget.SeekBar;

import com.bradavel.util.AppUtils;
import com.bradavel.util.SettingsPrefs;

/**
 * Applies the brightness when the drag ends: the screen gets progress + 20, the raw progress is
 * saved, as with the brightness buttons.
 */
final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

	final ReadbookDown downBook;
	BrightnessSeekListener(ReadbookDown downBook) {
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
		// Progress 0 becomes 20 and 80 becomes 100; the offset is added only here, the saved value
		// stays raw.
		AppUtils.setBrightness(this.downBook, this.downBook.lightSeek.getProgress() + 20);
		SettingsPrefs.saveBrightness(this.downBook, this.downBook.lightSeek.getProgress());
	}
}
