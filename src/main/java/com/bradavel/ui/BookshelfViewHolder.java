/*
 * Holds the views of one shelf row of nine book slots. Each kind of view is kept twice: as nine
 * numbered fields and as a list for indexed loops. Nothing here ties the two together. The lists
 * start empty, and index i matches slot i+1 only if every list is filled in slot order.
 */
package com.bradavel.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Views of one shelf page: nine slots, each list in slot order 1 to 9.
 */
final class BookshelfViewHolder {
	/**
	 * The number in each field name is the slot, counted from 1.
	 */
	TextView titleView1, titleView2, titleView3, titleView4, titleView5, titleView6, titleView7, titleView8, titleView9;
	ImageView markView1, markView2, markView3, markView4, markView5, markView6, markView7, markView8, markView9;
	ImageView updateView1, updateView2, updateView3, updateView4, updateView5, updateView6, updateView7, updateView8, updateView9;
	Button coverButton1, coverButton2, coverButton3, coverButton4, coverButton5, coverButton6, coverButton7, coverButton8, coverButton9;
	RelativeLayout coverLayout1, coverLayout2, coverLayout3, coverLayout4, coverLayout5, coverLayout6, coverLayout7, coverLayout8, coverLayout9;
	RelativeLayout overlayLayout1, overlayLayout2, overlayLayout3, overlayLayout4, overlayLayout5, overlayLayout6, overlayLayout7, overlayLayout8, overlayLayout9;
	ProgressBar progressBar1, progressBar2, progressBar3, progressBar4, progressBar5, progressBar6, progressBar7, progressBar8, progressBar9;
	TextView tipView1, tipView2, tipView3, tipView4, tipView5, tipView6, tipView7, tipView8, tipView9;

	/**
	 * These are parallel lists: the same index in every list must mean the same slot, so that one
	 * loop can treat all nine slots alike.
	 */
	ArrayList titleViews = new ArrayList();
	ArrayList markViews = new ArrayList();
	ArrayList updateViews = new ArrayList();
	ArrayList coverButtons = new ArrayList();
	ArrayList coverLayouts = new ArrayList();
	ArrayList overlayLayouts = new ArrayList();
	ArrayList progressBars = new ArrayList();
	ArrayList tipViews = new ArrayList();

	final BookshelfAdapter adapter;

	BookshelfViewHolder(BookshelfAdapter adapter) {
		this.adapter = adapter;
	}
}
