package com.bradavel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one database file behind BookDatabase, BookDao and AutoReadDatabase. Each of them opens its
 * own helper, so closing one leaves the others open.
 */
final class DatabaseHelper extends SQLiteOpenHelper
{
	static final String NAME = "bookapp.db";

	DatabaseHelper(Context context)
	{
		// Schema version 1. onCreate runs only when bookapp.db does not exist yet, so edits to
		// these statements reach new installs only.
		super(context, NAME, null, 1);
	}

	public final void onCreate(SQLiteDatabase db)
	{
		// book.articleid is the server's article id, or the file path of a local book.
		db.execSQL("create table if not exists book (_id integer primary key autoincrement, articleid text unique, title text, author text, category text, coverurl text, coverpath text, localpath text, downloadurl text, detail text, type integer, status integer, isupdate integer default 0, owner text)");
		// isvip 0 is the user's shelf link, 1 a book with bought chapters.
		db.execSQL("create table if not exists hdbook (_id integer primary key autoincrement, articleid text, uid text, isvip integer default 0)");
		// isol 0 is the local reader, 1 the online reader.
		db.execSQL("create table if not exists lastread (_id integer primary key autoincrement, articleid text, textid text, beg integer, isvip integer, filepath text, finishflag integer, isol integer default 0, time integer)");
		// bookmark has no key on book, chapter and offset, so the same spot can be stored more
		// than once.
		db.execSQL("create table if not exists bookmark (_id integer primary key autoincrement, articleid text, textid text, title text, content text, beg integer, percent text, time integer, isol integer)");
		// auto holds only article ids, with no unique key.
		db.execSQL("create table if not exists auto (_id integer primary key autoincrement, articleid text)");
	}

	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
