/*
 * Maps the checked radio of ReadbookDown's background group to a scheme number, then pushes it to
 * the page renderer, the stored settings and the night button.
 */
package com.bradavel.activitys;

import android.widget.RadioGroup;

import com.bradavel.util.SettingsPrefs;

/**
 * Background radios: each one applies and saves its scheme 0–3 as the daytime background, which
 * also leaves night mode.
 */
final class BackgroundCheckListener implements RadioGroup.OnCheckedChangeListener {

	final ReadbookDown downBook;
	BackgroundCheckListener(ReadbookDown downBook) {
		this.downBook = downBook;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int mode;
		if (checkedId == this.downBook.bgRadio1.getId()) {
			mode = 0;
		} else if (checkedId == this.downBook.bgRadio2.getId()) {
			mode = 1;
		} else if (checkedId == this.downBook.bgRadio3.getId()) {
			mode = 2;
		} else if (checkedId == this.downBook.bgRadio4.getId()) {
			mode = 3;
		} else {
			// With no match, such as -1 when the group's check is cleared, the scheme, settings
			// and pages stay as they are.
			return;
		}
		this.downBook.bgMode = mode;
		this.downBook.pageView.setColorScheme(mode);
		SettingsPrefs.saveBgMode(this.downBook, mode);
		ReadbookDown.resetNightButton(this.downBook);
		SettingsPrefs.saveNightMode(this.downBook, 0);
		// Redraws last, after every setting is in place.
		this.downBook.refreshPages();
	}
}
