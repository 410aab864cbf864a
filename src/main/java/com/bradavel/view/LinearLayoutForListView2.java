/*
 * A LinearLayout subclass that can be inflated from XML and adds no layout or drawing behavior of
 * its own.
 */
package com.bradavel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutForListView2 extends LinearLayout {
	private OnClickListener clickListener = null;

	public LinearLayoutForListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
