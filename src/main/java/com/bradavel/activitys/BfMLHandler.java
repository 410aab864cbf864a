package com.bradavel.activitys;

import android.os.Handler;
import android.os.Message;

/**
 * 126: ChapterParser's progress, arg1 = chapters found so far + 1. 127: the file has been split
 * and its catalogue stored, so the list is shown.
 */
final class BfMLHandler extends Handler {

	final BfMLActivity activity;
	BfMLHandler(BfMLActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 126) {
			// Progress only; the dialog stays open until 127.
			this.activity.parseDialog.setMessage("正在生成目录，已找到" + msg.arg1 + "章...");
		} else if (msg.what == 127) {
			this.activity.parseDialog.dismiss();
			// Set now so leaving without picking a chapter still reports the rebuild.
			this.activity.returnResult(2, null);
			this.activity.showChapters();
		}
	}
}
