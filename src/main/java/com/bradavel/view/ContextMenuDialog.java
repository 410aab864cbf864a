package com.bradavel.view;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bradavel.R;

import java.util.ArrayList;

/**
 * A pop menu at the bottom of the screen. A chosen row closes the menu first and then goes to the
 * listener with the id it was added with.
 */
public final class ContextMenuDialog extends MenuDialogHelper implements AdapterView.OnItemClickListener {

	public MenuItemListener listener;

	private ArrayList labels = new ArrayList();
	private ArrayList ids = new ArrayList();
	private ArrayAdapter adapter;

	public ContextMenuDialog(Activity activity) {
		createDialog(activity);
		adapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1, labels);
		ListView list = (ListView) dialog.findViewById(R.id.contextmenu_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	public final void addItem(String label, int id) {
		labels.add(label);
		ids.add(Integer.valueOf(id));
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		dismiss();
		listener.onMenuItemSelected(((Integer) ids.get(position)).intValue());
	}
}
