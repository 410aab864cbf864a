package com.bradavel.sync;

import android.app.Activity;
import android.os.Build;

import com.bradavel.util.PathConfig;
import com.bradavel.util.PhoneInfo;
import com.xs.cn.http.HttpJsonFetcher;

import java.net.URLEncoder;

/**
 * Reports the device (model, SDK level, screen) to the book server at the first launch; the reply
 * is not read.
 */
public final class DeviceInfoThread extends Thread
{
	private Activity activity;

	public DeviceInfoThread(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		// The model and the resolution are URL-encoded because either may hold spaces or symbols.
		// The SDK level is a plain integer.
		HttpJsonFetcher.fetchJson(PathConfig.serverUrl + "/web/book.php?a=device&model=" + URLEncoder.encode(Build.MODEL) + "&sdk=" + Build.VERSION.SDK_INT + "&screen=" + URLEncoder.encode(new PhoneInfo(activity).getScreenResolution()) + "&ct=android&data=json", 0, false);
	}
}
