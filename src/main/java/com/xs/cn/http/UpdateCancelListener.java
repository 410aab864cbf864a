/*
 * Closes the upgrade dialog when the user declines, and starts nothing.
 */
package com.xs.cn.http;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnClickListener {
	
	final AppUpdater updater;
	
	UpdateCancelListener(AppUpdater updater) {
		this.updater = updater;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
		
}
