/*
 * Chooses "UTF-8" when a file's first three bytes match the signed values tested, and "GBK"
 * otherwise.
 */
package com.bradavel.util2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class EncodingDetector {
	public static String detectEncoding(final File targetFile) throws IOException {
		InputStream inputStream = null;
		byte[] buffer   = null;
		String result   = "UTF-8";

		inputStream = new FileInputStream(targetFile);
		buffer = new byte[3];
		// A file shorter than three bytes leaves zeros in the rest of the buffer, so it falls to
		// "GBK", and an empty file does too.
		inputStream.read(buffer);
		inputStream.close();
		
		if ((buffer[0] == -17) && (buffer[1] == -69) && (buffer[2] == -65)) {
			System.out.println(targetFile.getName() + "：编码为UTF-8");
			result = "UTF-8";
		} else {
			System.out.println(targetFile.getName() + "：可能是GBK，也可能是其他编码");
			result = "GBK";
		}
		
		return result;
	}
}
