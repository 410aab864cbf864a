/*
 * Settings button handler: opens AboutweActivity on top of its SettingActivity, which stays
 * beneath and shows again on back.
 */
package com.bradavel.activitys;

import android.content.Intent;
import android.view.View;

final class AboutClickListener implements View.OnClickListener {
	final SettingActivity activity;

	AboutClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, AboutweActivity.class));
	}
}
