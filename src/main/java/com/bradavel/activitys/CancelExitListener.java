package com.bradavel.activitys;

import android.content.DialogInterface;

/**
 * "取消" on the exit prompts of the shelf: only the dialog closes.
 */
final class CancelExitListener implements DialogInterface.OnClickListener {

	final BookshelfActivity activity;

	CancelExitListener(BookshelfActivity activity) {
		this.activity = activity;
	}

	/**
	 * Does nothing; the dialog closes by itself and the shelf stays open.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
