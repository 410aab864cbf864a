package com.bradavel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The books the user chose to buy chapter by chapter without asking (table auto).
 */
public final class AutoReadDatabase
{
	private final DatabaseHelper helper;
	/**
	 * Stays null until open(). close() closes this helper's connection only.
	 */
	public SQLiteDatabase database;

	public AutoReadDatabase(Context context)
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
}
