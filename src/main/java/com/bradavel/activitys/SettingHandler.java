package com.bradavel.activitys;

import android.os.Handler;
import android.os.Message;

/**
 * What 1 shows the service QQ from the loaded help info; any other code is ignored.
 */
final class SettingHandler extends Handler {
	final SettingActivity activity;

	SettingHandler(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// helpInfoThread.info must already be loaded when what 1 is sent, since it is read
			// here directly.
			activity.serviceQqText.setText("客服QQ：" + activity.helpInfoThread.info.getQq());
			break;
		default:
			break;
		}
	}
}
