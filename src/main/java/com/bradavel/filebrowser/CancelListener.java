/*
 * Cancelling the dialog sets the browser's searchState cancelled flag, and after that
 * ListRefreshTask drops any further result batches.
 */
package com.bradavel.filebrowser;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
	
	final SlidingDrawerFileBrowser browser;

	CancelListener(final SlidingDrawerFileBrowser browser) {
		this.browser = browser;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		this.browser.searchState.setCancelled(true);
	}
}
