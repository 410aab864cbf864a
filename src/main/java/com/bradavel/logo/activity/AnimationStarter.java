/*
 * Posted 500 ms after LoadingActivity starts; it sends message 7, and LoadingHandler then starts
 * the loading animation.
 */
package com.bradavel.logo.activity;

final class AnimationStarter implements
Runnable {
	
	final LoadingActivity activity;

	AnimationStarter(LoadingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.handler.sendEmptyMessage(7);  // 开始播放Loading动画。
	}	
}
