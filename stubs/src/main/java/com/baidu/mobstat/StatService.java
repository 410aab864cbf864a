/*
 * Stand-in for the analytics SDK's StatService (com.baidu.mobstat).
 * Only the members the app calls; they record nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
