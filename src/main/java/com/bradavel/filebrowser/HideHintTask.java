/*
 * Hides the browser's popHint with INVISIBLE, which keeps its layout space, unless pendingHide is
 * set when the task runs.
 */
package com.bradavel.filebrowser;

import android.view.View;

final class HideHintTask implements Runnable {
	
	final SlidingDrawerFileBrowser browser;

	HideHintTask(final SlidingDrawerFileBrowser browser) {
		this.browser = browser;
	}

	@Override
	public final void run() {
		if (!this.browser.pendingHide) {
			this.browser.popHint.setVisibility(View.INVISIBLE);
		}
	}
}
