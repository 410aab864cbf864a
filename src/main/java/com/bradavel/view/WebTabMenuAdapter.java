/*
 * Adapter for the tab grid. WebTabMenu.populate fills the parallel titles and ids lists, the item
 * count comes from titles, and each cell shows its title with the selected or unselected icon and
 * text color, depending on whether its id equals the menu's selectedId.
 */
package com.bradavel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bradavel.R;

import java.util.ArrayList;
import java.util.List;

public final class WebTabMenuAdapter extends BaseAdapter {
		
		WebTabMenu menu;
		Context context;
		
		List ids;
		
		List titles;

		// 构造函数
		public WebTabMenuAdapter(WebTabMenu menu,Context context) {
			this.menu = menu;
			this.context = context;
			
			this.titles = new ArrayList();
			this.ids    = new ArrayList();
		}

		@Override
		public final int getCount() {
			return titles.size();
		}

		@Override
		public final Object getItem(int position) {
			// Returns null for every position; items are told apart only through getItemId.
			return null;
		}

		@Override
		public final long getItemId(int position) {
			// Throws for a position past the end of ids, so ids has to be at least as long as
			// titles.
			return ((Integer)ids.get(position)).intValue();
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View view;

			// Reuses a recycled cell when one is given; otherwise inflates a new one without
			// attaching it to the parent.
			if(convertView != null) {
				view = convertView;
			} else {
				view = LayoutInflater.from(context).inflate(R.layout.webview_menuitem, parent, false);
			}
			
			// 初始化ImageVIew
			MenuItemViewHolder holder = new MenuItemViewHolder(this, view);
			// 设置文字内容
			holder.setName((String)titles.get(position));
			
			// 选中状态
			if(menu.selectedId == (int)getItemId(position)) {
				// icon
				holder.setIcon(menu.getTabIcon(true));
				// font color
				holder.setTextColorRes(R.color.buttomtab_selected);
			} else {
				// icon
				holder.setIcon(menu.getTabIcon(false));
				// font color
				holder.setTextColorRes(R.color.buttomtab_unselected);
			}

			return view;
		}
	}
