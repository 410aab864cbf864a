package com.bradavel.view;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bradavel.R;

import java.util.ArrayList;

/**
 * A pop menu at the bottom of the screen. A chosen row closes the menu first and then goes to the
 * listener with the id it was added with.
 */
public final class ContextMenuDialog extends MenuDialogHelper {

	/**
	 * Must be set before a row is tapped, or the click throws NullPointerException.
	 */
	public MenuItemListener listener;

	private ArrayList labels = new ArrayList();
	/**
	 * Package-private so ContextMenuClickListener can read it; addItem keeps it the same length
	 * and order as labels.
	 */
	ArrayList ids = new ArrayList();
	private ArrayAdapter adapter;

	public ContextMenuDialog(Activity activity) {
		createDialog(activity);
		adapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1, labels);
		ListView list = (ListView) dialog.findViewById(R.id.contextmenu_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new ContextMenuClickListener(this));
	}

	public final void addItem(String label, int id) {
		labels.add(label);
		ids.add(Integer.valueOf(id));
		adapter.notifyDataSetChanged();
	}
}
