package com.bradavel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holds a database that is already open; whoever opened it closes it.
 */
public final class DatabaseStore
{
	public SQLiteDatabase database;

	public DatabaseStore(Context context, SQLiteDatabase db)
	{
		// The context is not kept. Only the given database is held.
		this.database = db;
	}
}
