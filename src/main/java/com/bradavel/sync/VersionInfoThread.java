/*
 * Fetches the server's version record on a background thread and builds a VersionInfo from its
 * fields. It publishes that object through the public versionInfo field just before sending
 * message 1, so the receiver should read the field only after that message.
 */
package com.bradavel.sync;

import android.content.Context;
import android.os.Handler;

import com.bradavel.model.VersionInfo;
import com.bradavel.util.PathConfig;
import com.xs.cn.http.HttpJsonFetcher;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the version info; message 1 when versionInfo is set, 2 on a network error.
 */
public final class VersionInfoThread extends Thread
{
	public VersionInfo versionInfo;
	private Handler handler;

	public VersionInfoThread(Context context, Handler handler)
	{
		this.handler = handler;
	}

	@Override
	public final void run()
	{
		JSONObject json = HttpJsonFetcher.fetchJson(PathConfig.serverUrl + "/web/book.php?a=version&ct=android&data=json", 0, false);
		if (json == null) {
			handler.sendEmptyMessage(2);
			return;
		}
		// Missing keys do not fail the parse: optInt falls back to 0 and optString to an empty
		// string.
		VersionInfo info = new VersionInfo();
		info.setLatestVersionCode(json.optInt("latestcode"));
		info.setVersionCode(json.optInt("code"));
		info.setVersionName(json.optString("name"));
		info.setReleaseDate(json.optString("date"));
		JSONArray list = json.optJSONArray("features");
		String[] features = new String[list.length()];
		for (int i = 0; i < features.length; i++)
			features[i] = list.optString(i);
		info.setFeatures(features);
		info.setApkUrl(json.optString("url"));
		info.setMessage(json.optString("msg"));
		// The field is assigned only after every setter has run.
		versionInfo = info;
		handler.sendEmptyMessage(1);
	}
}
