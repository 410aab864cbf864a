/*
 * Dispatches BookshelfActivity's message codes using its books list, adapter, popup and gallery;
 * cases 334 and 333 share one path to ReadbookDown.
 */
package com.bradavel.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.bradavel.db.BookDao;
import com.bradavel.model.BookItem;
import com.bradavel.model.BookRecord;
import com.xs.cn.http.AppUpdater;

/**
 * Shelf messages: 9 redraws, 12 removes book arg1, 13 shows the long-press popup at (arg1, arg2)
 * for book obj, 15 opens the detail screen of a book without a file, 333 reads book arg1 and 334
 * first clears its new-chapter mark; 1 is the version check's result.
 */
final class BookshelfHandler extends Handler {

	final BookshelfActivity activity;

	BookshelfHandler(BookshelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// The data comes from versionInfoThread's versionInfo, so that thread must have stored it
		// before posting 1.
		case 1:
			new AppUpdater(activity, activity.versionInfoThread.versionInfo.getLatestVersionCode(),
					activity.versionInfoThread.versionInfo.getApkUrl(), false,
					activity.versionInfoThread.versionInfo.getMessage()).checkUpdate();
			break;
		case 9:
			activity.adapter.notifyDataSetChanged();
			break;
		case 12:
			// Closes the long-press popup, if it is open, before the shelf changes under it.
			if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
				activity.popupWindow.dismiss();
			}
			activity.removeBook(msg.arg1);
			break;
		case 13:
			// A fresh popup is built for each long press from obj's string form.
			activity.popupWindow = activity.createPopupWindow(String.valueOf(msg.obj));
			activity.popupWindow.showAtLocation(activity.rootLayout, Gravity.LEFT | Gravity.TOP, msg.arg1, msg.arg2);
			break;
		case 15: {
			BookItem book = (BookItem) activity.books.get(msg.arg1);
			Intent intent = new Intent(activity, Novel_sbxxy.class);
			Bundle bundle = new Bundle();
			bundle.putString("Articleid", book.getBookId());
			intent.putExtra("newbook", bundle);
			activity.startActivity(intent);
			break;
		}
		case 334: {
			BookItem book = (BookItem) activity.books.get(msg.arg1);
			book.setUpdateFlag(0);
			activity.database.markRead(book.getBookId());
			activity.adapter.notifyDataSetChanged();
		}
			// 清除更新标记后与333一样打开书籍
		case 333: {
			// Nine books per gallery page: book 20 gives page 20 / 9 = 2, so the gallery scrolls
			// to the page holding that book.
			activity.pageIndex = msg.arg1 / 9;
			activity.gallery.setSelection(activity.pageIndex);
			BookItem book = (BookItem) activity.books.get(msg.arg1);
			Intent intent = new Intent(activity, ReadbookDown.class);
			intent.putExtra("aid", book.getBookId());
			intent.putExtra("bookFile", book.getLocalPath());
			intent.putExtra("imgFile", book.getCoverPath());
			BookDao dao = new BookDao(activity);
			dao.open();
			// A stored record supplies the chapter, VIP flag and offset; with none, the reader
			// gets only the book id and file paths.
			BookRecord record = dao.find(book.getBookId(), 0);
			dao.close();
			if (record != null) {
				intent.putExtra("textid", record.getChapterId());
				intent.putExtra("isVip", record.isVip());
				intent.putExtra("beg", record.getBegin());
			}
			// CLEAR_TOP reuses a ReadbookDown already in the task and closes the screens above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			break;
		}
		}
	}
}
