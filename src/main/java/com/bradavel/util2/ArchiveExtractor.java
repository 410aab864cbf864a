/*
 * Unpacks RAR and ZIP archives into a directory and returns the paths it wrote. RAR entries keep
 * their archive paths under destDir. ZIP entries are flattened and renamed from namePrefix and a
 * running index. Each target passes through resolveEntry before it is written.
 */
package com.bradavel.util2;

import com.github.junrar.Archive;
import com.github.junrar.exception.RarException;
import com.github.junrar.rarfile.FileHeader;

import com.bradavel.book.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ArchiveExtractor {
	/** 解压压缩文件，返回解压出的文件路径列表。出错时关闭已打开的流并抛出异常。 */
	public static List extractRar(final String targetFile, final String destDir) throws RarException, IOException {
		List           extractedFiles = new ArrayList();
		FileOutputStream finalFile        = null;
		Archive reader         = null;
		
	    try {
			reader = new Archive(new File(targetFile));
			FileHeader entry = null;
			
			while ((entry = reader.nextFileHeader()) != null) {
				// Directory entries are skipped, and their folders are created below from the file
				// paths instead.
				if (!entry.isDirectory()) {
					
					// The wide-character name is kept only when TextUtils.containsChinese finds
					// Chinese in it; otherwise the plain name string is used.
					String filejm = entry.getFileNameW().trim();
					if (!TextUtils.containsChinese(filejm)) {
						filejm = entry.getFileNameString().trim();
					}
					
					// destDir is joined without a separator, so it must end with one: destDir
					// "/sdcard/out/" and entry "a/b.txt" give "/sdcard/out/a/b.txt", and the
					// parent "/sdcard/out/a" is created if it is absent.
					String finalPath = destDir + filejm;
					// Only its exception matters here: an entry that resolves outside destDir
					// throws before anything is written.
					resolveEntry(destDir, filejm);
					String lastPath = finalPath.substring(0, finalPath.lastIndexOf(File.separator));
					File dirs     = new File(lastPath);
					
					if (!dirs.exists() || !dirs.isDirectory()) {
						dirs.mkdirs();
					}
					
					final File extractedFile = new File(destDir + filejm);
					// Held in the outer variable so the catch block can close it if extractFile
					// fails.
					finalFile = new FileOutputStream(extractedFile);
					reader.extractFile(entry, finalFile);
					finalFile.close();
					extractedFiles.add(destDir + filejm);
				}
			}

			reader.close();
			return extractedFiles;
	    } catch (final Throwable ex) {
			if (finalFile != null) {
				try {
					finalFile.close();
				} catch (final Exception closeEx) {
					closeEx.printStackTrace();
				}
			}
			
			if (reader != null) {
				try {
					reader.close();
				} catch (final Exception closeEx) {
					closeEx.printStackTrace();
				}
			}

			throw ex;
		}
	}

	/** 解压 zip文件到指定的路径。出错时关闭已打开的文件并返回空列表。*/
	public static List extractZip(String zipPath, String destDir, String namePrefix) {
		List   extractedFiles   = new ArrayList();
	    int    i = 0;
		byte[] buffer      = new byte[2048];
		ZipFile localZipFile = null;
		BufferedOutputStream dest = null;
		
		try {
			File destination = new File(destDir);
			if (!destination.exists()) {
				destination.mkdirs();
			}
			
			localZipFile = new ZipFile(zipPath);
			Enumeration allZipFiles = localZipFile.entries();
			
			while (allZipFiles.hasMoreElements()) {
				final ZipEntry reader = (ZipEntry)allZipFiles.nextElement();
				System.out.println("Extracting: " + reader);
				BufferedInputStream bufInputStream = new BufferedInputStream(localZipFile.getInputStream(reader));

				int count;

				System.out.println("entry.getName(): " + reader.getName());
				String zipFileType = TextUtils.getFileExtension(reader.getName());

				// Names come only from namePrefix, the index and the extension
				// TextUtils.getFileExtension returns, so entry folders are dropped: prefix "book"
				// makes the first entry "book_0" plus that extension.
				String zipFileName = namePrefix + "_" + (i++) + zipFileType;
				resolveEntry(destDir + "/", zipFileName);
				extractedFiles.add(destDir + "/" + zipFileName);
				
				// 写入解压缩文件。
				final FileOutputStream fos = new FileOutputStream(destDir + "/" + zipFileName);
				dest = new BufferedOutputStream(fos, 2048);

				while ((count = bufInputStream.read(buffer, 0, 2048)) != -1) {
					dest.write(buffer, 0, count);
				}

				dest.flush();
				dest.close();
				bufInputStream.close();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			extractedFiles.clear();
		} finally {
			// Closing the zip file also closes the entry streams it handed out.
			try {
				if (dest != null) {
					dest.close();
				}
				if (localZipFile != null) {
					localZipFile.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return extractedFiles;
	}

	/**
	 * Returns prefix plus name after checking that its canonical path starts with the canonical
	 * prefix, or "." when the prefix is empty. A trailing separator is restored because
	 * getCanonicalPath drops it. With it, prefix "/sdcard/out/" rejects name "../outer/x", which
	 * resolves to "/sdcard/outer/x".
	 */
	private static File resolveEntry(final String prefix, final String name) throws IOException {
		final File target = new File(prefix + name);
		String base = new File(prefix.length() == 0 ? "." : prefix).getCanonicalPath();
		if ((prefix.length() == 0 || prefix.endsWith(File.separator) || prefix.endsWith("/"))
				&& !base.endsWith(File.separator)) {
			base += File.separator;
		}
		if (!target.getCanonicalPath().startsWith(base)) {
			throw new IOException("Entry is outside of the target dir: " + name);
		}
		return target;
	}
}
