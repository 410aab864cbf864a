/*
 * Opens SettingBBActivity, where one of three refresh modes is picked, on top of the settings
 * screen when the bound view is tapped.
 */
package com.bradavel.activitys;

import android.content.Intent;
import android.view.View;

final class UpdateSettingClickListener implements View.OnClickListener {
	final SettingActivity activity;

	UpdateSettingClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, SettingBBActivity.class));
	}
}
