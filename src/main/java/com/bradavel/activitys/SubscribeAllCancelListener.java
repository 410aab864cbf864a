/*
 * Cancel button listener for the subscribe-all prompt; its click takes no action beyond the
 * dialog's own handling.
 */
package com.bradavel.activitys;

import android.content.DialogInterface;

final class SubscribeAllCancelListener implements DialogInterface.OnClickListener {
	final RechargeClickListener owner;

	SubscribeAllCancelListener(RechargeClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
