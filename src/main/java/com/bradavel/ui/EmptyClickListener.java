/*
 * Click listener with no action; BookshelfAdapter sets one on each shown book's overlay, so taps
 * there run nothing else.
 */
package com.bradavel.ui;

import android.view.View;

final class EmptyClickListener implements android.view.View.OnClickListener {
	final BookshelfAdapter adapter;
	EmptyClickListener(final BookshelfAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(final View v) {
	}
	
}
