/*
 * Toggles the file scan from the scan button: it hides the letter hint, then resets an active
 * search or scans the current directory.
 */
package com.bradavel.filebrowser;

import android.view.View;

public final class AutoSearchClickListener implements View.OnClickListener {

    SlidingDrawerFileBrowser browser;

    AutoSearchClickListener( SlidingDrawerFileBrowser browser ) { this.browser = browser; }

	@Override
	public final void onClick( View v ) {

        browser.popHint.setVisibility(View.INVISIBLE);

		if ( browser.searching ) {

			browser.resetSearch();

		} else {

			browser.startSearch(browser.currentDir.getAbsolutePath());
		}
	}
}
