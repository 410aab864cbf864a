/*
 * Runs one help request on its own thread and hands the result back through the public info field,
 * which the handler should read only after message 1.
 */
package com.bradavel.sync;

import android.app.Activity;
import android.os.Handler;

import com.bradavel.model.HelpInfo;
import com.bradavel.util.PathConfig;
import com.xs.cn.http.HttpJsonFetcher;

import org.json.JSONObject;

/**
 * Loads the service contact; message 1 when info is set, 2 when the request failed.
 */
public final class HelpInfoThread extends Thread
{
	public HelpInfo info;
	private Handler handler;

	public HelpInfoThread(Activity activity, Handler handler)
	{
		this.handler = handler;
	}

	@Override
	public final void run()
	{
		JSONObject json = HttpJsonFetcher.fetchJson(PathConfig.serverUrl + "/web/book.php?a=help&ct=android&data=json", 0, false);
		if (json == null) {
			handler.sendEmptyMessage(2);
			return;
		}
		HelpInfo helpInfo = new HelpInfo();
		helpInfo.setPhone(json.optString("phone"));
		helpInfo.setQq(json.optString("qq"));
		// info is assigned before message 1 goes out, and it stays null on the failure path.
		info = helpInfo;
		handler.sendEmptyMessage(1);
	}
}
