/*
 * Cancel button listener for the recharge prompt; its click takes no action, and it keeps the
 * listener that built the prompt.
 */
package com.bradavel.activitys;

import android.content.DialogInterface;

final class RechargePromptCancelListener implements DialogInterface.OnClickListener {
	final RechargeClickListener owner;

	RechargePromptCancelListener(RechargeClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
