/*
 * Radio group listener for the ReadbookDown menu that swaps which option panel is shown.
 * menuLayout holds the panel last shown. The size, background, brightness and jump buttons each
 * hide that panel, fade in their own, record it as menuLayout and redraw the pages. The fourth
 * button is a night/day toggle instead: it hides the panel, clears the group's check, switches
 * between colour scheme 4 and bgMode, and stores 1 or 0 as the night mode setting.
 */
package com.bradavel.activitys;

import android.view.View;
import android.widget.RadioGroup;

import com.bradavel.R;
import com.bradavel.util.SettingsPrefs;

final class ReadModeCheckListener implements RadioGroup.OnCheckedChangeListener {

	final ReadbookDown downBook;
	ReadModeCheckListener(ReadbookDown downBook) {
		this.downBook = downBook;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == this.downBook.menuRadio1.getId()) {
			if (this.downBook.menuRadio1.isChecked()) {
				this.downBook.menuLayout.setVisibility(View.GONE);
				this.downBook.sizeLayout.setVisibility(View.VISIBLE);
				this.downBook.sizeLayout.startAnimation(this.downBook.fadeInAnim);
				this.downBook.menuLayout = this.downBook.sizeLayout;
				this.downBook.refreshPages();
			}
		} else if (checkedId == this.downBook.menuRadio2.getId()) {
			if (this.downBook.menuRadio2.isChecked()) {
				this.downBook.menuLayout.setVisibility(View.GONE);
				this.downBook.bgLayout.setVisibility(View.VISIBLE);
				this.downBook.bgLayout.startAnimation(this.downBook.fadeInAnim);
				this.downBook.menuLayout = this.downBook.bgLayout;
				this.downBook.refreshPages();
			}
		} else if (checkedId == this.downBook.menuRadio3.getId()) {
			if (this.downBook.menuRadio3.isChecked()) {
				this.downBook.menuLayout.setVisibility(View.GONE);
				this.downBook.lightLayout.setVisibility(View.VISIBLE);
				this.downBook.lightLayout.startAnimation(this.downBook.fadeInAnim);
				this.downBook.menuLayout = this.downBook.lightLayout;
				this.downBook.refreshPages();
			}
		} else if (checkedId == this.downBook.menuRadio4.getId()) {
			this.downBook.menuLayout.setVisibility(View.GONE);
			// Leaving no button checked lets the toggle be tapped again; clearCheck fires this
			// listener once more with -1, which none of the button ids match.
			group.clearCheck();
			// The label shows the mode to switch to: "夜晚" (night) means day mode is on, so a tap
			// switches to night, relabels the button "白天" (day) and uses scheme 4.
			if ("夜晚".equals(this.downBook.menuRadio4.getText().toString())) {
				this.downBook.menuRadio4.setCompoundDrawablesWithIntrinsicBounds(null, this.downBook.getResources().getDrawable(R.drawable.menu_read42), null, null);
				this.downBook.menuRadio4.setText("白天");
				this.downBook.pageView.setColorScheme(4);
				this.downBook.refreshPages();
				SettingsPrefs.saveNightMode(this.downBook, 1);
			} else {
				this.downBook.menuRadio4.setCompoundDrawablesWithIntrinsicBounds(null, this.downBook.getResources().getDrawable(R.drawable.menu_read41), null, null);
				this.downBook.menuRadio4.setText("夜晚");
				// Leaving night mode restores the screen's bgMode scheme.
				this.downBook.pageView.setColorScheme(this.downBook.bgMode);
				this.downBook.refreshPages();
				SettingsPrefs.saveNightMode(this.downBook, 0);
			}
		} else if (checkedId == this.downBook.menuRadio5.getId()) {
			if (this.downBook.menuRadio5.isChecked()) {
				this.downBook.menuLayout.setVisibility(View.GONE);
				this.downBook.jumpLayout.setVisibility(View.VISIBLE);
				this.downBook.jumpLayout.startAnimation(this.downBook.fadeInAnim);
				this.downBook.menuLayout = this.downBook.jumpLayout;
				this.downBook.refreshPages();
			}
		}
	}
}
