package com.bradavel.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * A row of the ContextMenuDialog: the menu closes first, then its listener gets the row's id.
 */
final class ContextMenuClickListener implements AdapterView.OnItemClickListener {

	final ContextMenuDialog menu;

	ContextMenuClickListener(ContextMenuDialog menu) {
		this.menu = menu;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		menu.dismiss();
		// position can index ids because ids is kept in step with the adapter's labels. The
		// listener's boolean result is ignored.
		menu.listener.onMenuItemSelected(((Integer) menu.ids.get(position)).intValue());
	}
}
