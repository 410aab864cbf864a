package com.bradavel.util2;

import com.bradavel.book.TextUtils;

import java.io.UnsupportedEncodingException;

public final class PinyinHelper
{

	/**
	 * The upper-case pinyin initial of a name's first character, found from its GB2312 area and
	 * position code; "#" for a character outside the GB2312 level-1 hanzi.
	 */
	public static String getFirstLetter(String s)
	{
		byte[] bytes;
		try {
			// An empty or all-blank s throws StringIndexOutOfBoundsException here.
			bytes = s.trim().substring(0, 1).getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			return "#";
		}
		if (bytes.length == 2) {
			// Area and position code: bytes 0xB0 0xA1 give (176-160)*100 + (161-160) = 1601.
			int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
			for (int i = 0; i < TextUtils.pinyinLetters.length; i++) {
				// pinyinBoundaries must hold one more entry than pinyinLetters, since i + 1 is
				// read.
				if (code >= TextUtils.pinyinBoundaries[i] && code < TextUtils.pinyinBoundaries[i + 1]) {
					return TextUtils.pinyinLetters[i].toUpperCase();
				}
			}
		}
		return "#";
	}
}
