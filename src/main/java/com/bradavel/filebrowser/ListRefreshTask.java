/*
 * Appends one batch of search results to the browser's list, and ignores the batch once the search
 * has been cancelled.
 */
package com.bradavel.filebrowser;

import java.io.File;
import java.util.List;

final class ListRefreshTask implements Runnable {
	BrowserCallbackImpl target = null;
	List                files  = null;
	SlidingDrawerFileBrowser     browser  = null;

	ListRefreshTask(SlidingDrawerFileBrowser browser, final BrowserCallbackImpl target, List files) {
		this.browser = browser;
		this.target = target;
		this.files = files;
	}

	@Override
	public final void run() {
		if (!this.browser.searchState.cancelled) {
			// Only the first batch clears the browsing entries and sets searching, so later
			// batches add to the list instead of replacing it.
			if (!this.browser.searching) {
				this.browser.searching = true;
				this.browser.fileItems.clear();
				this.browser.autoSearchButton.setText("\u6587\u4ef6\u5939");
			}

			if (this.files.size() != 0) {
				for (File file : (List<File>)this.files) {
					this.browser.addFileByType(this.browser.fileItems, file);
				}

				this.browser.adapter.notifyDataSetChanged();
				// Scrolls to the last row so the newest matches stay in view.
				this.browser.fileList.setSelection(this.browser.adapter.getCount() - 1);
				this.browser.setInfo(this.browser.getSearchResultText());
			}
		}
	}
}
