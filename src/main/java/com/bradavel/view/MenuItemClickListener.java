package com.bradavel.view;

import android.view.View;
import android.widget.AdapterView;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {

		final WebTabMenu  adaptee;

		MenuItemClickListener(WebTabMenu adaptee) {
			this.adaptee = adaptee;
		}

		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			// id is the stored tab id from getItemId, not the position. The redraw moves the
			// highlight before the listener runs.
			this.adaptee.selectedId = (int) id;
			this.adaptee.adapter.notifyDataSetChanged();

			// 监听器存在时分发菜单项点击事件
			if(this.adaptee.listener != null) {
				this.adaptee.listener.onTabClick((int) id);
			}
			
		}
}
