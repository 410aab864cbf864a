/*
 * Posted 2000 ms after LoadingActivity starts; it sends message 5, and LoadingHandler then sets
 * timerDone.
 */
package com.bradavel.logo.activity;

final class SplashTimeout implements Runnable {
	final LoadingActivity activity;

	SplashTimeout(LoadingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.handler.sendEmptyMessage(5);
	}
}
