/*
 * Shows an array of strings as a list, one TextView row per entry, reusing recycled rows.
 */
package com.bradavel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradavel.R;

/**
 * Adapter for the feature lines of the version screen, one TextView row per string.
 */
public final class ItemAdapter extends BaseAdapter {

	final LayoutInflater inflater;
	private String[] items;

	public ItemAdapter(Context context, String[] items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public int getCount() {
		return items.length;
	}

	public Object getItem(int position) {
		return items[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against parent without attaching it, so the row keeps its layout params;
			// the layout's root must be a TextView for the cast below.
			convertView = inflater.inflate(R.layout.banbenxinxi_item, parent, false);
		}
		((TextView) convertView).setText(items[position]);
		return convertView;
	}

}
