/*
 * Holds the views of one chapter row found by ChapterListAdapter.getView, together with the
 * adapter that created it.
 */
package com.bradavel.ui;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ChapterViewHolder {
	public ChapterViewHolder(ChapterListAdapter adapter) {
		this.adapter = adapter;
	}
	final ChapterListAdapter adapter;
	TextView titleView;
	TextView vipView;
	RelativeLayout container;
	LinearLayout vipContainer;
}
