/*
 * Drives a GridView of tabs. The constructor attaches an adapter and a click listener to the grid,
 * populate fills the adapter's parallel title and id lists, and selectedId marks which item draws
 * as selected. Clicks update selectedId and forward the id to the OnTabClickListener if one is
 * set.
 */
package com.bradavel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.GridView;

import com.bradavel.R;

import java.lang.ref.WeakReference;

public final class WebTabMenu {
		// context
		private Context context;
		public WebTabMenuAdapter adapter; 
		private GridView gridView;
		public OnTabClickListener listener;
		private WeakReference selectedIconRef = null;
		private WeakReference unselectedIconRef = null;
		/**
		 * Stays -1 until populate picks the first item's id or a click sets one.
		 */
		public int selectedId = -1;
		
		public String tag = "WebTabMenu"; 

	public WebTabMenu(Context context, GridView gridView) {
		this.context  = context;
		this.gridView = gridView;

		adapter       = new WebTabMenuAdapter(this,this.context);
		this.gridView.setAdapter(adapter);

		this.gridView.setOnItemClickListener(new MenuItemClickListener(this));
	}

	/**
	 * Returns the selected or unselected icon, reusing the weakly held drawable while it is still
	 * reachable and reloading it from resources once it has been collected; returns null only if
	 * the load gives null.
	 */
	public final Drawable getTabIcon(boolean selected) {
		if(selected){
			if(selectedIconRef != null && selectedIconRef.get() != null) {
				return (Drawable) selectedIconRef.get();
			} else {
				Drawable drawable = context.getResources().getDrawable(R.drawable.bookcity_bottom_selected);
				if(drawable != null) {
					selectedIconRef = new WeakReference(drawable);
					return (Drawable) selectedIconRef.get();
				}
			}
		} else {
			if(unselectedIconRef != null && unselectedIconRef.get() != null) {
				return (Drawable) unselectedIconRef.get();
			} else {
				Drawable drawable = context.getResources().getDrawable(R.drawable.bookcity_bottom_unselected);
				if(drawable != null) {
					unselectedIconRef = new WeakReference(drawable);
					return (Drawable) unselectedIconRef.get();
				}
			}
		}
		return null;
	}


	/**
	 * ids needs at least as many entries as titles. Items are appended, so a second call adds
	 * duplicates, and an empty titles makes getItemId(0) throw.
	 */
	public final boolean populate(int[] ids, String[] titles) {
		int numLen = titles.length;
		
		for(int i=0;i<numLen;i++) {
			String name = titles[i];
			int id = ids[i];
			
			// ArrayList.add always returns true, so each title and id are appended together and
			// index i stays aligned in both lists.
			if(adapter.titles.add(name)) {
				adapter.ids.add(new Integer(id));
			}
		}
	
		// One column per item puts all tabs in a single row, and the first item's id becomes the
		// selection.
		gridView.setNumColumns(adapter.getCount());
		selectedId = (int)adapter.getItemId(0);

		return true;
	}

}
