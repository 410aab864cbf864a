/*
 * Picks the first of three refresh-mode options on SettingBBActivity. It shows only the first
 * icon, colours that label blue (0, 102, 184) and the other two black, and saves refresh mode 1
 * through SettingsPrefs.
 */
package com.bradavel.activitys;

import android.graphics.Color;
import android.view.View;

import com.bradavel.util.SettingsPrefs;

final class SettingMcqdClickListener implements View.OnClickListener {
	final SettingBBActivity activity;

	SettingMcqdClickListener(SettingBBActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.icon1.setVisibility(View.VISIBLE);
		activity.icon2.setVisibility(View.INVISIBLE);
		activity.icon3.setVisibility(View.INVISIBLE);

		activity.label1.setTextColor(Color.rgb(0, 102, 184));
		activity.label2.setTextColor(Color.BLACK);
		activity.label3.setTextColor(Color.BLACK);
		SettingsPrefs.setRefreshMode(activity, 1);
	}
}
