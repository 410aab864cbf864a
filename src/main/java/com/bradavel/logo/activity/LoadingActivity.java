/*
 * Runs the splash screen. It starts the loading animation and a 2-second timer through delayed
 * posts, then either fetches configuration or logs in with stored credentials, and records device
 * data on first launch. The delayed posts report to LoadingHandler as messages. The handler reads
 * and writes this activity's fields and opens MainActivity once timerDone and needsUpdate are both
 * true.
 */
package com.bradavel.logo.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatActivity;
import com.bradavel.R;
import com.bradavel.model.BookMeta;
import com.bradavel.sync.ConfigFetcher;
import com.bradavel.sync.DeviceInfoThread;
import com.bradavel.sync.LoginThread;
import com.bradavel.util.ActivityStack;
import com.bradavel.util.SettingsPrefs;
import com.xs.cn.http.UpdateService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoadingActivity extends StatActivity {
	private LinearLayout loadingLayout;

	// 启动流程消息处理器
	Handler handler = new LoadingHandler(this);
	AnimationDrawable animation;
	LoginThread loader;
	BookMeta session;
	boolean timerDone;
	/**
	 * Set in onCreate when configuration is fetched, otherwise by message 9; the main screen opens
	 * only after this flag and timerDone are both true.
	 */
	boolean needsUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		ActivityStack.addActivity(this);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_img);
		loadingLayout.setBackgroundResource(R.drawable.index);
		
		ImageView img = (ImageView) findViewById(R.id.dhimg);
		img.setImageResource(R.anim.dhld);
		animation = (AnimationDrawable) img.getDrawable();

		// Both runnables go through the handler, so removeCallbacksAndMessages in onDestroy also
		// cancels them if they have not run yet.
		handler.postDelayed(new AnimationStarter(this), 500);
		handler.postDelayed(new SplashTimeout(this), 2000); // 2秒后发送延时消息。

		// 开启后台更新版本服务
		if (SettingsPrefs.isPushEnabled(this)) {
			Intent updateIntent = new Intent(this, UpdateService.class);
			updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startService(updateIntent);
		}

		String updateDate = SettingsPrefs.getUpdateDate(this);
		if ("".equals(updateDate)) {
			needsUpdate = true;
			new ConfigFetcher(this).start(); // 尚无记录日期时获取配置信息。
		} else {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			// A yyyyMMdd string read as a number grows with the date, so the comparison below is
			// true once the stored day has passed; the stored value must be in the same form, or
			// parseLong throws NumberFormatException.
			long today = Long.parseLong(dateFormat.format(new Date()));

			if (today > Long.parseLong(updateDate)) {
				needsUpdate = true;
				new ConfigFetcher(this).start(); // 记录日期已过，重新获取配置信息。
			} else {
				// Only this branch creates loader, and message 6 later reads it.
				String userName = SettingsPrefs.getUserName(this);
				String password = SettingsPrefs.getPassword(this);
				loader = new LoginThread(this, handler, userName, password);
				loader.start();
			}
		}

		/* 启动标记为0时执行一次性初始化。*/
		if (SettingsPrefs.getLaunchFlag(this) == 0) {
			SettingsPrefs.initDeviceInfo(this);

			new DeviceInfoThread(this).start();

			SettingsPrefs.setInitialized(this, true);
			// Setting the flag to 1 keeps this block from running on later launches.
			SettingsPrefs.setLaunchFlag(this, 1);
			SimpleDateFormat installTimeFormat = new SimpleDateFormat("yyyyMMddHH");
			SettingsPrefs.setInstallTime(this, installTimeFormat.format(new Date()));
		}

		SettingsPrefs.setAutoRefresh(this, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A splash left with back starts nothing afterwards.
		handler.removeCallbacksAndMessages(null);
		ActivityStack.removeActivity(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	    ActivityStack.currentActivity = this;
	}
}
