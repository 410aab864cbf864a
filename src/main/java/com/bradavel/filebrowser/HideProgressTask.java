package com.bradavel.filebrowser;

import android.view.View;

/**
 * Runnable that hides the popup hint unless the browser's pendingHide flag is set when it runs.
 */
final class HideProgressTask implements Runnable {
	
	final SlidingDrawerFileBrowser browser;

	HideProgressTask(final SlidingDrawerFileBrowser browser) {
		this.browser = browser;
	}

	@Override
	public final void run() {
		if (!this.browser.pendingHide) {
			this.browser.popHint.setVisibility(View.INVISIBLE);
		}
	}
}
