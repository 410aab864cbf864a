/*
 * Negative button of the browser's exit dialog; its handler runs no code, so choosing it only
 * closes the dialog and browsing continues.
 */
package com.bradavel.web;

import android.content.DialogInterface;

final class CancelDialogListener implements
		android.content.DialogInterface.OnClickListener {
	final WebBrowser browser;

	CancelDialogListener(WebBrowser browser) {
		this.browser = browser;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
