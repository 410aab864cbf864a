/*
 * Starts a search when the keyboard's search action is pressed and reports the event as handled.
 * Any other editor action returns false, so the default handling still runs.
 */
package com.bradavel.web;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

public final class SearchEditorActionListener implements OnEditorActionListener {
	final WebBrowser browser;

	public SearchEditorActionListener(WebBrowser browser) {
		this.browser = browser;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {
		if ( actionId == EditorInfo.IME_ACTION_SEARCH )
        {
            browser.search();
            return true;
        }
		return false;
	}
}
