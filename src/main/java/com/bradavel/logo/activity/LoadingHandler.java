/*
 * Reacts to the splash's start-up messages on the handler's thread, updating LoadingActivity's
 * fields and finally opening MainActivity.
 */
package com.bradavel.logo.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bradavel.main.activitys.MainActivity;
import com.bradavel.sync.BookSyncThread;
import com.bradavel.util.AppGlobals;
import com.bradavel.util.SettingsPrefs;

final class LoadingHandler extends Handler {
	final LoadingActivity activity;

	LoadingHandler(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 7: // 开始播放Loading动画。
			activity.animation.start();
			break;
		case 5: // Logo页显示2秒后开始出现主界面
			activity.timerDone = true;
			// Both gates are checked on each arrival, so whichever of messages 5 and 9 comes last
			// triggers the launch; when onCreate has already set needsUpdate, message 5 alone is
			// enough.
			if (activity.timerDone == true && activity.needsUpdate == true) {
				activity.handler.sendEmptyMessage(8);
			}
			break;
		case 6: // 保存登录线程返回的数据。
			// Reads activity.loader, which onCreate assigns only on the login branch, so message 6
			// must come after that thread was started.
			activity.session  = activity.loader.user;
			AppGlobals.bookMeta = activity.session;
			// The shelf sync opens its database on the current activity, which the splash is once
			// its messages run.
			if (activity.session != null) {
				new BookSyncThread(activity.session.getUserId(), activity.session.getToken(), activity.handler).start();
			}
			break;
		case 9:
			activity.needsUpdate = true;
			if (activity.timerDone == true && activity.needsUpdate == true) {
				activity.handler.sendEmptyMessage(8); // 两个条件都满足后创建主界面。
			}
			break;
		case 8: // 启动主界面。
			if (SettingsPrefs.getStartFlag(activity).equals("1")) {
				Intent intent = new Intent(activity, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			} else {
				Intent intent = new Intent(activity, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}

			// Finishing removes the splash from the back stack, and onDestroy then clears any
			// messages still queued.
			activity.finish();
			break;
		}
	}
}
