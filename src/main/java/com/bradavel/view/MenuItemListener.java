package com.bradavel.view;

/**
 * Told which ContextMenuDialog row was chosen, by the id it was added with.
 */
public interface MenuItemListener {

	/**
	 * menuId is the int given to addItem; ContextMenuClickListener ignores the returned boolean.
	 */
	public boolean onMenuItemSelected(int menuId);
}
