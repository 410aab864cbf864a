/*
 * Handles taps in the tab grid: stores the tapped item's id as the menu's selection, makes the
 * adapter redraw so the highlight moves, then passes the id on.
 */
package com.bradavel.view;

import android.view.View;
import android.widget.AdapterView;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {

		final WebTabMenu  menu;

		MenuItemClickListener(WebTabMenu menu) {
			this.menu = menu;
		}

		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			this.menu.selectedId = (int) id;
			this.menu.adapter.notifyDataSetChanged();

			// 监听器存在时分发菜单项点击事件
			if(this.menu.listener != null) {
				this.menu.listener.onTabClick((int) id);
			}
			
		}
}
