/*
 * Cancel choice of ReadbookDown's end dialog: it does nothing itself, so the reader stays on its
 * last page.
 */
package com.bradavel.activitys;

import android.content.DialogInterface;

final class EndDialogCancelListener implements DialogInterface.OnClickListener {

	final ReadbookDown downBook;
	EndDialogCancelListener(ReadbookDown downBook) {
		this.downBook = downBook;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
