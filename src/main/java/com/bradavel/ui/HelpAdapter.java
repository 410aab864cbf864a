/*
 * Lists help menu entries, one row per HelpMenuItem showing its label and icon. getView inflates a
 * new row and holder on every call and does not store the holder, so a passed convertView is
 * discarded rather than reused. getCount and getItem read the list directly, so it must not change
 * between those calls and the rows being bound.
 */
package com.bradavel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavel.R;
import com.bradavel.model.HelpMenuItem;

import java.util.ArrayList;

/**
 * Adapter for help menu entries, each a HelpMenuItem with a label and icon.
 */
public final class HelpAdapter extends BaseAdapter {

	final LayoutInflater inflater;
	private Context context;
	private ArrayList items;
	
	public HelpAdapter(Context context,ArrayList items){
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context  = context;
	}
	
	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
			HelpViewHolder holder;
			 convertView = inflater.inflate(R.layout.help_item, null);		 
			 holder = new HelpViewHolder();
			 holder.titleView=(TextView)convertView.findViewById(R.id.help_title);
			 holder.imageView=(ImageView)convertView.findViewById(R.id.help_image);
			 // Items must be HelpMenuItem, or this cast throws.
			 HelpMenuItem item = (HelpMenuItem)this.items.get(position);
			 holder.titleView.setText(item.getLabel());
			 holder.imageView.setImageDrawable(item.getIcon());
			return convertView;
		}

}
