/*
 * Callback for a tab click, given the tab's id and returning a boolean.
 */
package com.bradavel.view;

public interface OnTabClickListener {
	boolean onTabClick(int id);
}
