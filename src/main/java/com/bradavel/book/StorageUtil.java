/*
 * Gives the external storage root path and whether that storage is mounted, both read from
 * Environment.
 */
package com.bradavel.book;

import android.os.Environment;

public final class StorageUtil
{

	/**
	 * The card's root folder, with no trailing "/".
	 */
	public static String getRootPath()
	{
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static boolean isSdCardAvailable()
	{
		// Only MEDIA_MOUNTED counts; storage mounted read-only reports MEDIA_MOUNTED_READ_ONLY and
		// gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
