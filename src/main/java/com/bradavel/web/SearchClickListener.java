/*
 * Starts the browser's search with the current field text when the search button is tapped.
 */
package com.bradavel.web;

import android.view.View;

public final class SearchClickListener implements
		android.view.View.OnClickListener {
	final WebBrowser browser;

	public SearchClickListener(WebBrowser browser) {
		this.browser = browser;
	}

	@Override
	public final void onClick(View v) {
		browser.search();
	}// onClick
}
