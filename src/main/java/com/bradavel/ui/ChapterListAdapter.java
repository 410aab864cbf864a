/*
 * Fills a chapter list with one row per ChapterInfo, colouring the row of the chapter whose
 * trimmed id equals the given current id and labelling rows as subscribed, free or VIP. Each
 * getView call inflates a new row and holder, so convertView is never reused and the holder is not
 * kept. Binding the current chapter also records its position in the static currentPosition.
 */
package com.bradavel.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradavel.R;
import com.bradavel.model.ChapterInfo;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The adapter for chapter list items
 */
public final class ChapterListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList chapters;
	public static boolean hideLocked = false;
	private String currentId;
	/**
	 * Static, so it is shared by all instances and keeps the position from the latest bind of a
	 * current-chapter row.
	 */
	public static int currentPosition = 0;
	private HashSet subscribedIds;

	public ChapterListAdapter(Activity activity, ArrayList chapters,
			String currentId, HashSet subscribedIds) {
		this.activity = activity;
		this.chapters = chapters;
		this.currentId = currentId;
		this.subscribedIds = subscribedIds;
	}

	public int getCount() {
		return chapters.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		ChapterViewHolder holder = new ChapterViewHolder(this);
		View row = layoutInflater.inflate(R.layout.novel_sbxxy_mulu_item, null);
		
		holder.titleView = (TextView) row.findViewById(R.id.novel_sbxxy_muitem_zj);
		holder.vipView = (TextView) row.findViewById(R.id.novel_sbxxy_muitem_vip);
		holder.container = (RelativeLayout) row.findViewById(R.id.linearLayout1);
		holder.vipContainer = (LinearLayout) row.findViewById(R.id.linearLayout2);

		ChapterInfo info = (ChapterInfo) chapters.get(position);

		// Only the chapter id is trimmed before comparing, and a null currentId never matches.
		if (info.getId().trim().equals(currentId)) {
			holder.titleView.setTextColor(Color.rgb(204, 0, 0));
			holder.vipView.setVisibility(View.GONE);
			holder.vipContainer.setVisibility(View.VISIBLE);
			currentPosition = position;
		}

		holder.titleView.setText(info.getTitle());
		
		// set VIP List
		if (subscribedIds != null && subscribedIds.contains(info.getId())) {
			holder.vipView.setText("已订阅");
			holder.vipView.setTextColor(Color.rgb(51, 153, 0));
		} else if (info.getChargeType() == 0) {
			holder.vipView.setText("免费");
		} else if (info.getChargeType() == 1) {
			holder.vipView.setTextColor(Color.rgb(255, 102, 0));
			holder.vipView.setText("VIP");
		}

		return row;
	}
}
