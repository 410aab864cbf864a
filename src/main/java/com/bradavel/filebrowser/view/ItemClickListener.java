/*
 * Click handler for one list row: it keeps that row's FileItem and passes it to the
 * FileActionListener's onFileAction on each click, whatever view was clicked.
 */
package com.bradavel.filebrowser.view;

import android.view.View;

import com.bradavel.filebrowser.FileActionListener;
import com.bradavel.ui.FileAdapter;

public final class ItemClickListener implements
View.OnClickListener {
	
	FileItem    item        = null;
	FileAdapter owner       = null;
	FileActionListener  browser     = null;

	public ItemClickListener(final FileAdapter owner,final FileItem item, final FileActionListener browser) {
		this.item = item;
		this.owner = owner;
		this.browser = browser;
	}

	@Override
	public final void onClick(final View v) {
		this.browser.onFileAction(this.item);
	}
}
