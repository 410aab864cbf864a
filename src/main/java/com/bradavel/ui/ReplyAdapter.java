/*
 * Shows the review being answered as a header row, followed by its replies, in one list. The
 * header's name and text come from the constructor, not from the list. So the row count is one
 * more than the replies, and every position after 0 is shifted back by one.
 */
package com.bradavel.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradavel.R;
import com.bradavel.model.Review;

import java.util.ArrayList;

/**
 * Adapter for the reply list: row 0 is the review being answered, the replies follow.
 */
public final class ReplyAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList replies;
	private String nameData;
	private String contentData;

	public ReplyAdapter(Activity activity, ArrayList replies, String nameData, String contentData) {
		this.activity = activity;
		this.replies = replies;
		this.nameData = nameData;
		this.contentData = contentData;
	}

	public int getCount() {
		// With 3 replies this gives 4 rows, and row 2 shows replies.get(1); an empty reply list
		// still shows the header.
		return replies.size() + 1;
	}

	public Object getItem(int position) {
		// The header row has no backing object, so position 0 yields null.
		return position == 0 ? null : replies.get(position - 1);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		// A new row is inflated on every call, so the header's unset time view never keeps a
		// reply's time from a recycled row.
		View row = layoutInflater.inflate(R.layout.huifu_item, null);
		TextView nameView = (TextView) row.findViewById(R.id.hf_name);
		TextView timeView = (TextView) row.findViewById(R.id.hf_time);
		TextView contentView = (TextView) row.findViewById(R.id.hf_content);
		// The header only sets name and content; its time view stays as inflated.
		if (position == 0) {
			nameView.setText(nameData);
			contentView.setText(contentData);
			return row;
		}
		Review reply = (Review) replies.get(position - 1);
		nameView.setText(reply.getUserName());
		timeView.setText(reply.getTime());
		contentView.setText(reply.getContent());
		return row;
	}
}
