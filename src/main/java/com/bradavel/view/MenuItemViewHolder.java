/*
 * Finds the icon and name views inside one menu item view and sets them; the adapter creates a new
 * holder on every getView call, so nothing is cached on the view.
 */
package com.bradavel.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavel.R;

final class MenuItemViewHolder {
		
		WebTabMenuAdapter adapter;
		
		private ImageView iconView;
		private TextView nameView;
		
		public MenuItemViewHolder(WebTabMenuAdapter adapter,View view) {
			
			this.adapter = adapter;
			
			// 定位菜单项icon
			iconView = (ImageView)view.findViewById(R.id.menu_icon);
			
			// 定位菜单项文字
			nameView = (TextView)view.findViewById(R.id.menu_name);
		}
		
		// 设置字体颜色
		public void setTextColorRes(int resid) {
			// Resolves the color through the adapter's context, so resid has to name a color
			// resource.
			nameView.setTextColor(adapter.context.getResources().getColor(resid));
		}
		
		// 设置菜单项icon
		public void setIcon(Drawable drawable) {
			iconView.setImageDrawable(drawable);
		}
		
		// 设置菜单项文字
		public void setName(String name) {
			nameView.setText(name);
		}
	}
