package com.bradavel.activitys;

import android.util.Log;

import com.bradavel.book.ChapterParser;
import com.bradavel.db.BookDatabase;
import com.bradavel.model.BookInfo;
import com.bradavel.util.AppUtils;

import java.io.IOException;

/**
 * Splits the book's file into chapters and stores the catalogue where the reader loads it, unless
 * the screen was left during the scan.
 */
final class BfMLParseThread extends Thread {

	final BfMLActivity activity;
	BfMLParseThread(BfMLActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BookInfo info = ChapterParser.parseChaptersFromPath(this.activity.filePath, this.activity.aid, "", this.activity);
		// The screen was left during the scan: nothing is stored and no message goes to the closed
		// screen.
		if (this.activity.isCancelled()) {
			return;
		}
		try {
			AppUtils.putBookInfo(this.activity.aid, info);
		} catch (IOException e) {
			Log.e("BfMLParseThread", "catalogue not cached", e);
		}
		BookDatabase database = new BookDatabase(this.activity);
		database.open();
		database.saveBook(this.activity.filePath, this.activity.aid, info.getChapters());
		database.close();
		this.activity.getHandler().sendEmptyMessage(127);
	}
}
