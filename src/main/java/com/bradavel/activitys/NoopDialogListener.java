/*
 * Dialog click listener whose click takes no action beyond the dialog's own handling of the
 * button.
 */
package com.bradavel.activitys;

import android.content.DialogInterface;

final class NoopDialogListener implements DialogInterface.OnClickListener {

	final Readbook book;
	NoopDialogListener(Readbook book) {
		this.book = book;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
