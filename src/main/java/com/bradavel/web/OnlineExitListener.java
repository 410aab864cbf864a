/*
 * Positive button of the online screen's exit dialog. When a signed-in user has pending checked or
 * unchecked book ids, it sends both sets with the user id and token on a background sync thread.
 * In every case it then resets the app globals and clears the activity stack.
 */
package com.bradavel.web;

import android.content.DialogInterface;
import com.bradavel.book.TextUtils;
import com.bradavel.sync.BookshelfSyncThread;
import com.bradavel.util.ActivityStack;
import com.bradavel.util.AppGlobals;

final class OnlineExitListener implements
		android.content.DialogInterface.OnClickListener {
	final OnlineActivity activity;

	OnlineExitListener(OnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (AppGlobals.bookMeta != null && AppGlobals.bookMeta.getUserId() != null) {
			if (AppGlobals.checkedSet.size() > 0
					|| AppGlobals.uncheckedSet.size() > 0) {
				BookshelfSyncThread thread = new BookshelfSyncThread(
						AppGlobals.bookMeta.getUserId(), AppGlobals.bookMeta
								.getToken(),
						TextUtils.joinWithComma(AppGlobals.checkedSet),
						TextUtils.joinWithComma(AppGlobals.uncheckedSet));
				thread.start();
				// Both sets were joined into strings before this call, so clearing them cannot
				// empty what the thread sends.
				AppGlobals.clearSelection();
			}
		}
		AppGlobals.resetAll();
		ActivityStack.clearAll();
	}
}
