package com.bradavel.sync;

import android.content.Context;
import android.os.Handler;

import com.bradavel.model.BookMeta;
import com.bradavel.util.PathConfig;
import com.bradavel.util.SettingsPrefs;
import com.xs.cn.http.HttpJsonFetcher;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Signs in with the stored name and password. It always sends message 6 (user is null when the
 * sign-in failed); after a sign-in the handler starts the shelf sync, which sends message 9,
 * otherwise this thread sends 9 itself.
 */
public final class LoginThread extends Thread
{
	public BookMeta user;
	private Context context;
	private Handler handler;
	private String userName;
	private String password;

	public LoginThread(Context context, Handler handler, String userName, String password)
	{
		this.context = context;
		this.handler = handler;
		this.userName = userName;
		this.password = password;
	}

	@Override
	public final void run()
	{
		// An empty stored name skips the request. user then stays null, so both 6 and 9 are sent.
		if (!"".equals(userName)) {
			JSONObject json = HttpJsonFetcher.fetchJson(PathConfig.serverUrl + "/web/book.php?a=login&username=" + URLEncoder.encode(userName) + "&password=" + URLEncoder.encode(password) + "&ct=android&data=json", 0, false);
			// Only code 1 counts as a sign-in. A failed request or any other code leaves user
			// null.
			if (json != null && json.optInt("code") == 1) {
				user = new BookMeta();
				user.setUserId(json.optString("uid"));
				user.setToken(json.optString("token"));
				// The id is stored as the current user before message 6 goes out.
				SettingsPrefs.setCurrentUser(context, user.getUserId());
			}
		}
		handler.sendEmptyMessage(6);
		// Message 9 comes from here only without a user, because after a sign-in the shelf sync
		// sends it.
		if (user == null)
			handler.sendEmptyMessage(9);
	}
}
