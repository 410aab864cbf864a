/*
 * Inflates the views the reader shows in place of the page: a login notice, a buy-all panel and a
 * buy-this-chapter panel. Views are inflated with no parent, so the caller must attach them. The
 * two pay panels fill their price and balance labels from the model passed in; a price of 12 shows
 * 全部章节价格：12.
 */
package com.bradavel.activitys;

import android.view.View;
import android.widget.TextView;

import com.bradavel.R;
import com.bradavel.model.BookData;
import com.bradavel.model.BookDetail;

/**
 * Builds the reader's login notice and pay views; each call inflates a new view.
 */
final class ReadbookViewFactory {
	final Readbook book;

	ReadbookViewFactory(Readbook book) {
		this.book = book;
	}

	// 登录提示
	final View createView() {
		return this.book.getLayoutInflater().inflate(R.layout.login_notice, null);
	}

	// 订阅全部章节
	final View createView(BookDetail detail) {
		View view = this.book.getLayoutInflater().inflate(R.layout.pay_all, null);
		((TextView) view.findViewById(R.id.payall_price)).setText("全部章节价格：" + detail.getPrice());
		((TextView) view.findViewById(R.id.payall_balance)).setText("账户余额：" + detail.getBalance());
		return view;
	}

	// 订阅本章
	final View createView(BookData info) {
		View view = this.book.getLayoutInflater().inflate(R.layout.pay_chapter, null);
		((TextView) view.findViewById(R.id.pay_price)).setText("本章价格：" + info.getPrice());
		((TextView) view.findViewById(R.id.pay_balance)).setText("账户余额：" + info.getBalance());
		return view;
	}
}
