package com.xs.cn.http;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the APK into the service's downloadFile, then sends 0 to its handler, or 1 when the
 * download fails.
 */
final class ApkDownloadThread extends Thread {
	final UpdateAPKService service;
	private final String url;

	ApkDownloadThread(UpdateAPKService service, String url) {
		this.service = service;
		this.url = url;
	}

	@Override
	public final void run() {
		try {
			InputStream in = new URL(url).openStream();
			// The folders are created before the file is opened, as FileOutputStream fails when
			// the parent directory does not exist.
			service.downloadFile.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(service.downloadFile);
			byte[] buf = new byte[1024];
			// Copies in chunks of up to 1024 bytes until read returns -1 at end of stream.
			for (int len = in.read(buf); len != -1; len = in.read(buf)) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
			// Sent only after both streams are closed, so the file is complete when the handler
			// acts on it.
			service.handler.sendEmptyMessage(0);
		} catch (IOException e) {
			e.printStackTrace();
			service.handler.sendEmptyMessage(1);
		}
	}
}
