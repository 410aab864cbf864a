/*
 * Shelf button of Novel_sbxxy: links the static articleId to the current user in bookshelfDb,
 * first creating the shared book record when none exists.
 */
package com.bradavel.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bradavel.model.BookInfo;
import com.bradavel.model.BookItem;
import com.bradavel.util.AppGlobals;
import com.bradavel.util.SettingsPrefs;

/**
 * 【加入书架】点击事件
 * Adds the book to the current user's shelf; once it is there the button reads as 马上阅读 and
 * opens the reader.
 */
final class NovelAddShelfClickListener implements android.view.View.OnClickListener {

	NovelAddShelfClickListener(Novel_sbxxy novel_sbxxy) {
		activity = novel_sbxxy;
	}

	public final void onClick(View view) {
		String uid = SettingsPrefs.getCurrentUser(activity);
		// Once the book is linked to this user, a tap is handed to NovelReadClickListener with the
		// same view.
		if (activity.bookshelfDb.hasBook(Novel_sbxxy.articleId, uid)) {
			new NovelReadClickListener(activity).onClick(view);
			return;
		}
		if (!activity.bookshelfDb.hasBook(Novel_sbxxy.articleId)) {
			// The record is built from the loaded detail, so detailLoader.detail must be set
			// before the tap.
			BookInfo detail = activity.detailLoader.detail;
			BookItem book = new BookItem();
			book.setBookId(Novel_sbxxy.articleId);
			book.setTitle(detail.getTitle());
			book.setAuthor(detail.getAuthor());
			book.setCoverUrl(detail.getImgUrl());
			book.setOwner(uid);
			activity.bookshelfDb.insertBook(book);
		}
		// The user link is added in both cases, whether or not the book record was new.
		activity.bookshelfDb.addUserBook(Novel_sbxxy.articleId, uid, 0);
		AppGlobals.toggleChecked(Novel_sbxxy.articleId);
		((Button) view).setText("马上阅读");
		Toast.makeText(activity, "加入书架成功", Toast.LENGTH_SHORT).show();
	}

	final Novel_sbxxy activity;
}
