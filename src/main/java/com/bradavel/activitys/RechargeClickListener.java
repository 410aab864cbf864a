/*
 * Click listener that compares the book's price with the user's balance, both parsed from strings
 * as doubles. A balance below the price asks whether to recharge. An equal or higher balance asks
 * whether to subscribe to all chapters, and that prompt's confirm button starts the purchase.
 */
package com.bradavel.activitys;

import android.app.AlertDialog;
import android.view.View;

final class RechargeClickListener implements View.OnClickListener {
	final Readbook book;

	RechargeClickListener(Readbook book) {
		this.book = book;
	}

	@Override
	public void onClick(View v) {
		// parseDouble throws on null or non-numeric text, and nothing here catches it.
		double price = Double.parseDouble(this.book.bookDetail.getPrice());
		double balance = Double.parseDouble(this.book.bookDetail.getBalance());
		if (balance < price) {
			new AlertDialog.Builder(this.book).setTitle("余额不足").setMessage("是否马上充值？").setPositiveButton("确定", new RechargePromptOkListener(this))
					.setNegativeButton("取消", new RechargePromptCancelListener(this)).show();
		} else {
			new AlertDialog.Builder(this.book).setTitle("温馨提示").setMessage("是否订阅全部章节？").setPositiveButton("确定", new SubscribeAllConfirmListener(this))
					.setNegativeButton("取消", new SubscribeAllCancelListener(this)).show();
		}
	}
}
