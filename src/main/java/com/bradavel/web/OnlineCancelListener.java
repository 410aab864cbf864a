/*
 * Negative button of the online screen's exit dialog; its handler is empty, so choosing it only
 * closes the dialog.
 */
package com.bradavel.web;

import android.content.DialogInterface;

final class OnlineCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final OnlineActivity activity;

	OnlineCancelListener(OnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
