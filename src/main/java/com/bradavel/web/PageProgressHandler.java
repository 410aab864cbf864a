/*
 * Applies progress messages on the handler's thread. At 100 the bar is removed from the layout;
 * below 100 it is shown again if it was gone and set to the value. Messages other than what 0 are
 * ignored.
 */
package com.bradavel.web;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PageProgressHandler extends Handler {
	final OnlineActivity activity;

	PageProgressHandler(OnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			int progress = msg.arg1;
			if (progress == 100) {
				activity.progressBar.setVisibility(View.GONE);
			} else {
				if (activity.progressBar.getVisibility() == View.GONE)
					activity.progressBar.setVisibility(View.VISIBLE);
				activity.progressBar.setProgress(progress);
			}
			break;
		}
	}
}
