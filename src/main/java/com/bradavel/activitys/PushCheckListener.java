/*
 * Settings push toggle: saves the choice, then starts UpdateService when it is on or stops it when
 * it is off.
 */
package com.bradavel.activitys;

import android.content.Intent;
import android.widget.CompoundButton;

import com.bradavel.util.SettingsPrefs;
import com.xs.cn.http.UpdateService;

final class PushCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

	PushCheckListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Saved before the service call, so the stored flag follows the switch on every change.
		SettingsPrefs.setPushEnabled(activity, isChecked);
		if (isChecked) {
			activity.startService(new Intent(activity, UpdateService.class));
		} else {
			activity.stopService(new Intent(activity, UpdateService.class));
		}
	}
}
