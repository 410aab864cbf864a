package com.bradavel.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.bradavel.book.TextUtils;
import com.bradavel.model.BookInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public final class AppUtils
{

	/**
	 * Keeps the book's chapter list in AppGlobals.chapterCache and in a file of the catalogue
	 * cache, named by the digest of the key (a local book's key is its path).
	 */
	public static void putBookInfo(String bookId, BookInfo bookInfo) throws IOException
	{
		// Memory first, so later loads in this process skip the file.
		AppGlobals.chapterCache.put(bookId, bookInfo);
		File dir = new File(PathConfig.dlMuluDir);
		dir.mkdirs();
		// Named by digest so a key holding slashes, such as a local path, becomes a flat 32-digit
		// file name.
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, digest(bookId))));
		// BookInfo and everything it holds, the chapters included, must be Serializable.
		out.writeObject(bookInfo);
		out.close();
	}

	/**
	 * The cached chapter list, read back from its file when the process no longer holds it;
	 * null when the book was never cached.
	 */
	public static BookInfo loadBookInfo(String bookId)
	{
		BookInfo bookInfo = (BookInfo) AppGlobals.chapterCache.get(bookId);
		if (bookInfo != null) {
			return bookInfo;
		}
		File file = new File(PathConfig.dlMuluDir, digest(bookId));
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			bookInfo = (BookInfo) in.readObject();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Put back in memory so the file is read at most once per process.
		AppGlobals.chapterCache.put(bookId, bookInfo);
		return bookInfo;
	}

	/**
	 * The title shown on the shelf: a local book's file name without its folder and ".txt".
	 */
	public static String formatBookName(String name)
	{
		// lastIndexOf gives -1 when there is no slash, so the whole name is kept.
		String s = name.substring(name.lastIndexOf("/") + 1);
		if (".txt".equalsIgnoreCase(TextUtils.getFileExtension(s))) {
			// Cuts the four characters of ".txt" in any case. For example, "a/Book.TXT" gives
			// "Book".
			s = s.substring(0, s.length() - 4);
		}
		return s;
	}

	public static String normalize(String s)
	{
		// The literal text "null" counts as empty, and the result is always trimmed. For example,
		// " null " gives "".
		if ("null".equals(s.trim())) {
			return "";
		}
		return s.trim();
	}

	/**
	 * level runs from 0 to 255.
	 */
	public static void setBrightness(Activity activity, int level)
	{
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// Window brightness runs from 0 to 1. For example, 255 gives 1.0 and 128 about 0.502.
		params.screenBrightness = level / 255f;
		activity.getWindow().setAttributes(params);
	}

	/**
	 * MD5 of the UTF-8 bytes, as 32 lowercase hex digits.
	 */
	public static String digest(String s)
	{
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				// OR with 0x100 forces three hex digits, and dropping the first keeps two. For
				// example, byte 0x0a becomes "0a", not "a".
				buffer.append(Integer.toHexString((bytes[i] & 0xff) | 0x100).substring(1));
			}
			return buffer.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The platform's SDK level; below 8 the page curl needs its front page drawn again.
	 */
	public static int getSdkLevel()
	{
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Where a cover image of this name or URL is kept on the card.
	 */
	public static String resolveCachePath(String url)
	{
		// Only the last path segment is kept, so two URLs ending in the same file name share one
		// cache file.
		return PathConfig.imageCacheDir + "/" + url.substring(url.lastIndexOf("/") + 1);
	}

	public static String encodeMap(HashMap map)
	{
		return new JSONObject(map).toString();
	}

	/**
	 * A cover URL from the server, made absolute against PathConfig.imageBaseUrl.
	 */
	public static String convertCoverUrl(String url)
	{
		// Any URL starting with http, https included, is kept as is. Others get
		// PathConfig.imageBaseUrl prefixed, with no slash added.
		if (url.startsWith("http")) {
			return url;
		}
		return PathConfig.imageBaseUrl + url;
	}
}
