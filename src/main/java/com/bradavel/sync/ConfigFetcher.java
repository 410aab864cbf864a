package com.bradavel.sync;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bradavel.util.PathConfig;
import com.bradavel.util.SettingsPrefs;
import com.xs.cn.http.HttpJsonFetcher;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Fetches the config (the version info) once a day. A fetch that succeeds stores today's date as
 * the update date, so the next launches of the day log in instead.
 */
public final class ConfigFetcher extends Thread
{
	public boolean hasUpdate;
	public int latestVersionCode;
	public String apkUrl;
	public String message;
	private Context context;

	public ConfigFetcher(Context context)
	{
		this.context = context;
	}

	@Override
	public final void run()
	{
		JSONObject json = HttpJsonFetcher.fetchJson(PathConfig.serverUrl + "/web/book.php?a=version&ct=android&data=json", 0, false);
		// A failed fetch leaves the update date as it was, so the next launch of the day fetches
		// again.
		if (json == null)
			return;
		latestVersionCode = json.optInt("latestcode");
		apkUrl = json.optString("url");
		message = json.optString("msg");
		try {
			// An update only when the server's code is strictly greater than the installed one. A
			// missing "latestcode" gives 0, which never counts as an update.
			hasUpdate = latestVersionCode > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Eight digits with no separators. This runs even when the package lookup failed.
		SettingsPrefs.setUpdateDate(context, new SimpleDateFormat("yyyyMMdd").format(new Date()));
	}
}
