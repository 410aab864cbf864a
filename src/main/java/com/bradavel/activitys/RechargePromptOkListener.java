/*
 * Confirm button listener for the recharge prompt; its click takes no action, so confirming does
 * the same as cancelling.
 */
package com.bradavel.activitys;

import android.content.DialogInterface;

final class RechargePromptOkListener implements DialogInterface.OnClickListener {
	final RechargeClickListener owner;

	RechargePromptOkListener(RechargeClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
