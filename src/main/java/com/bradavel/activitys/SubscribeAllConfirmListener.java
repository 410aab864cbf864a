/*
 * Confirm button listener for the subscribe-all prompt. It shows a cancelable progress dialog on
 * the reader as purchaseDialog and starts SubscribeAllThread, which reports back through the
 * reader's handler.
 */
package com.bradavel.activitys;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class SubscribeAllConfirmListener implements DialogInterface.OnClickListener {
	final RechargeClickListener owner;

	SubscribeAllConfirmListener(RechargeClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.book.purchaseDialog = ProgressDialog.show(this.owner.book, "温馨提示", "正在订阅中...", true, true);
		this.owner.book.purchaseDialog.show();
		new SubscribeAllThread(this).start();
	}
}
