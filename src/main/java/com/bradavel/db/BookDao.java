/*
 * Saves and reads last-read positions in table lastread through its own DatabaseHelper. open must
 * come before saveRecord or find, because both use db, which open sets; close closes the helper.
 * saveRecord deletes any row with the same articleid and isol before inserting, so each book keeps
 * at most one row per reader. Each new row is stamped with the current time in milliseconds.
 */
package com.bradavel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradavel.model.BookRecord;

/**
 * The last-read record of each book (table lastread), one per book and reader.
 */
public final class BookDao
{
	private final DatabaseHelper helper;
	public SQLiteDatabase db;

	public BookDao(Context context)
	{
		this.helper = new DatabaseHelper(context);
	}

	public final void open()
	{
		this.db = this.helper.getWritableDatabase();
	}

	public final void close()
	{
		this.helper.close();
	}

	public final void saveRecord(BookRecord record)
	{
		this.db.delete("lastread", "articleid=? and isol=?", new String[] { record.getBookId(), String.valueOf(record.getIsol()) });
		ContentValues values = new ContentValues();
		values.put("articleid", record.getBookId());
		values.put("textid", record.getChapterId());
		// beg is the start offset within the chapter. isvip holds the record's VIP value, which
		// the online reader fills from its load mode.
		values.put("beg", Integer.valueOf(record.getBegin()));
		values.put("isvip", Integer.valueOf(record.isVip()));
		values.put("filepath", record.getFilePath());
		values.put("finishflag", Integer.valueOf(record.getFinishFlag()));
		values.put("isol", Integer.valueOf(record.getIsol()));
		values.put("time", Long.valueOf(System.currentTimeMillis()));
		this.db.insert("lastread", null, values);
	}

	/**
	 * The book's record from one reader (isol 0 local, 1 online), or null when that reader never
	 * opened it.
	 */
	public final BookRecord find(String articleId, int isol)
	{
		BookRecord record = null;
		Cursor cursor = this.db.query("lastread", null, "articleid=? and isol=?", new String[] { articleId, String.valueOf(isol) }, null, null, null);
		// With no row for this book and reader, moveToFirst is false and null is returned after
		// the cursor closes.
		if (cursor.moveToFirst()) {
			record = new BookRecord();
			record.setBookId(cursor.getString(cursor.getColumnIndex("articleid")));
			record.setChapterId(cursor.getString(cursor.getColumnIndex("textid")));
			record.setBegin(cursor.getInt(cursor.getColumnIndex("beg")));
			record.setIsVip(cursor.getInt(cursor.getColumnIndex("isvip")));
			record.setFilePath(cursor.getString(cursor.getColumnIndex("filepath")));
			record.setFinishFlag(cursor.getInt(cursor.getColumnIndex("finishflag")));
			record.setIsol(cursor.getInt(cursor.getColumnIndex("isol")));
		}
		cursor.close();
		return record;
	}
}
