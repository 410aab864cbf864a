/*
 * Wraps one SQLite connection for the book, hdbook and bookmark tables. open must be called before
 * any other method, as each one uses database, which open sets; close closes the helper. Presence
 * checks go through exists, which asks only for _id and reports whether a first row came back.
 * Shelf reads take book rows whose articleid has an isvip-0 hdbook row for the uid. Bookmark reads
 * feed getBookmarks, which indexes them for page lookups.
 */
package com.bradavel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradavel.model.BookItem;
import com.bradavel.model.Bookmark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

/**
 * The books (table book), the users' shelf links (hdbook; isvip 0 the shelf, 1 bought chapters)
 * and the bookmarks (bookmark; isol 0 the local reader, 1 the online reader).
 */
public final class BookDatabase
{
	private final DatabaseHelper helper;
	public SQLiteDatabase database;

	public BookDatabase(Context context)
	{
		this.helper = new DatabaseHelper(context);
	}

	public final void open()
	{
		this.database = this.helper.getWritableDatabase();
	}

	public final void close()
	{
		this.helper.close();
	}

	/**
	 * True when at least one row matches; the cursor is closed before returning in both cases.
	 */
	private boolean exists(String table, String selection, String[] args)
	{
		Cursor cursor = this.database.query(table, new String[] { "_id" }, selection, args, null, null, null);
		boolean found = cursor.moveToFirst();
		cursor.close();
		return found;
	}

	public final boolean hasBook(String bookId)
	{
		return exists("book", "articleid=?", new String[] { bookId });
	}

	/**
	 * Being on one user's shelf means an hdbook row with isvip 0. That is separate from the shared
	 * book row that hasBook(bookId) checks.
	 */
	public final boolean hasBook(String bookId, String uid)
	{
		return exists("hdbook", "articleid=? and uid=? and isvip=0", new String[] { bookId, uid });
	}

	public final boolean hasVipUserBook(String bookId, String uid)
	{
		return exists("hdbook", "articleid=? and uid=? and isvip=1", new String[] { bookId, uid });
	}

	/**
	 * SQLiteDatabase.insert returns -1 when the row cannot be inserted, which becomes false here.
	 * The new row id is otherwise dropped.
	 */
	public final boolean insertBook(BookItem item)
	{
		ContentValues values = new ContentValues();
		values.put("articleid", item.getBookId());
		values.put("title", item.getTitle());
		values.put("author", item.getAuthor());
		values.put("category", item.getCategory());
		values.put("coverurl", item.getCoverUrl());
		values.put("coverpath", item.getCoverPath());
		values.put("localpath", item.getLocalPath());
		values.put("downloadurl", item.getDownloadUrl());
		values.put("detail", item.getDetail());
		values.put("type", Integer.valueOf(item.getType()));
		values.put("status", Integer.valueOf(item.getStatus()));
		values.put("isupdate", Integer.valueOf(item.getUpdateFlag()));
		values.put("owner", item.getOwner());
		return this.database.insert("book", null, values) != -1;
	}

	public final void addUserBook(String bookId, String uid, int isvip)
	{
		ContentValues values = new ContentValues();
		values.put("articleid", bookId);
		values.put("uid", uid);
		values.put("isvip", Integer.valueOf(isvip));
		this.database.insert("hdbook", null, values);
	}

	/**
	 * Removes every row matching all three values, so repeated rows for the same link go together.
	 */
	public final void deleteUserBook(String bookId, String uid, int isvip)
	{
		this.database.delete("hdbook", "articleid=? and uid=? and isvip=?", new String[] { bookId, uid, String.valueOf(isvip) });
	}

	public final HashSet getUserBookIds(String uid)
	{
		return queryIds("select articleid from hdbook where uid=? and isvip=0", uid);
	}

	/**
	 * Covers both isvip 0 and 1; distinct makes a book that is both shelved and bought appear
	 * once.
	 */
	public final HashSet getAllUserBookIds(String uid)
	{
		return queryIds("select distinct articleid from hdbook where uid=?", uid);
	}

	/**
	 * Reads the first column of each row into a set, so repeated ids collapse. No rows give an
	 * empty set.
	 */
	private HashSet queryIds(String sql, String uid)
	{
		HashSet ids = new HashSet();
		Cursor cursor = this.database.rawQuery(sql, new String[] { uid });
		while (cursor.moveToNext()) {
			ids.add(cursor.getString(0));
		}
		cursor.close();
		return ids;
	}

	/**
	 * The books on the user's shelf, in the order they were added.
	 */
	public final Vector query(String uid)
	{
		Vector books = new Vector();
		// IN tests only membership, so repeated hdbook rows do not repeat a book. A book row with
		// no isvip-0 link for this uid is left out.
		Cursor cursor = this.database.rawQuery("select * from book where articleid in (select articleid from hdbook where uid=? and isvip=0) order by _id", new String[] { uid });
		while (cursor.moveToNext()) {
			BookItem item = new BookItem();
			item.setBookId(cursor.getString(cursor.getColumnIndex("articleid")));
			item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			item.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
			item.setCategory(cursor.getString(cursor.getColumnIndex("category")));
			item.setCoverUrl(cursor.getString(cursor.getColumnIndex("coverurl")));
			item.setCoverPath(cursor.getString(cursor.getColumnIndex("coverpath")));
			item.setLocalPath(cursor.getString(cursor.getColumnIndex("localpath")));
			item.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadurl")));
			item.setDetail(cursor.getString(cursor.getColumnIndex("detail")));
			item.setType(cursor.getInt(cursor.getColumnIndex("type")));
			item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			item.setUpdateFlag(cursor.getInt(cursor.getColumnIndex("isupdate")));
			item.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
			books.add(item);
		}
		cursor.close();
		return books;
	}

	/**
	 * The file of a book has been saved and split into chapters.
	 */
	public final void saveBook(String filePath, String bookId, ArrayList chapters)
	{
		// Only the localpath column changes. If no book row has this articleid, the update touches
		// no rows and nothing is stored.
		ContentValues values = new ContentValues();
		values.put("localpath", filePath);
		this.database.update("book", values, "articleid=?", new String[] { bookId });
	}

	/**
	 * The book was opened, so its new-chapter mark goes.
	 */
	public final void markRead(String bookId)
	{
		// Setting isupdate to 0 clears the flag that query copies into each BookItem's update
		// flag.
		ContentValues values = new ContentValues();
		values.put("isupdate", Integer.valueOf(0));
		this.database.update("book", values, "articleid=?", new String[] { bookId });
	}

	public final void addBookmark(Bookmark bookmark, int isol)
	{
		ContentValues values = new ContentValues();
		values.put("articleid", bookmark.getBookId());
		values.put("textid", bookmark.getChapterId());
		values.put("title", bookmark.getChapterTitle());
		values.put("content", bookmark.getContent());
		values.put("beg", Integer.valueOf(bookmark.getBegin()));
		values.put("percent", bookmark.getPercent());
		values.put("time", Long.valueOf(bookmark.getTime()));
		values.put("isol", Integer.valueOf(isol));
		this.database.insert("bookmark", null, values);
	}

	public final void deleteBookmark(String bookId, String chapterId, int begin)
	{
		// The where clause leaves out isol, so a bookmark at the same book, chapter and offset is
		// removed for both readers.
		this.database.delete("bookmark", "articleid=? and textid=? and beg=?", new String[] { bookId, chapterId, String.valueOf(begin) });
	}

	/**
	 * The book's bookmarks of one reader, newest first.
	 */
	public final ArrayList query(String bookId, int isol)
	{
		ArrayList bookmarks = new ArrayList();
		// Newest first. When two bookmarks share a chapter and offset, getBookmarks puts them in
		// this order, so the older one overwrites and stays in the map.
		Cursor cursor = this.database.query("bookmark", null, "articleid=? and isol=?", new String[] { bookId, String.valueOf(isol) }, null, null, "time desc");
		while (cursor.moveToNext()) {
			Bookmark bookmark = new Bookmark();
			bookmark.setBookId(cursor.getString(cursor.getColumnIndex("articleid")));
			bookmark.setChapterId(cursor.getString(cursor.getColumnIndex("textid")));
			bookmark.setChapterTitle(cursor.getString(cursor.getColumnIndex("title")));
			bookmark.setContent(cursor.getString(cursor.getColumnIndex("content")));
			bookmark.setBegin(cursor.getInt(cursor.getColumnIndex("beg")));
			bookmark.setPercent(cursor.getString(cursor.getColumnIndex("percent")));
			bookmark.setTime(cursor.getLong(cursor.getColumnIndex("time")));
			bookmarks.add(bookmark);
		}
		cursor.close();
		return bookmarks;
	}

	/**
	 * The same bookmarks keyed by chapter id followed by offset, as the readers look a page up.
	 */
	public final HashMap getBookmarks(String bookId, int isol)
	{
		HashMap map = new HashMap();
		ArrayList bookmarks = query(bookId, isol);
		for (int i = 0; i < bookmarks.size(); i++) {
			Bookmark bookmark = (Bookmark) bookmarks.get(i);
			// Chapter "305" with begin 1200 gives the key "3051200"; Readbook and its jump
			// listeners build the same string to test a page.
			map.put(String.valueOf(bookmark.getChapterId()) + bookmark.getBegin(), bookmark);
		}
		return map;
	}
}
