package com.bradavel.activitys;

import android.content.DialogInterface;

/**
 * Cancelling the progress dialog leaves the screen, which stops the scan.
 */
final class BfMLCancelListener implements DialogInterface.OnCancelListener {

	final BfMLActivity activity;
	BfMLCancelListener(BfMLActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// finish() leads to onDestroy, which sets the flag the scanning thread checks.
		this.activity.finish();
	}
}
