/*
 * Opens BanbenxinxiActivity on top of the settings screen when the bound view is tapped; the
 * settings screen stays on the back stack.
 */
package com.bradavel.activitys;

import android.content.Intent;
import android.view.View;

final class UpdateCheckClickListener implements View.OnClickListener {
	final SettingActivity activity;

	UpdateCheckClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, BanbenxinxiActivity.class));
	}
}
