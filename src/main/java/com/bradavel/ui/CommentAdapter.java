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
 * Adapter for review rows. A tap on a row opens that review's replies; the click sits on the
 * row's inner layout, as LinearLayoutForListView sets its own listener on the row itself.
 */
public final class CommentAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList comments;

	public CommentAdapter(Activity activity, ArrayList comments) {
		this.activity = activity;
		this.comments = comments;
	}

	public int getCount() {
		return comments.size();
	}

	public Object getItem(int position) {
		return comments.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		// Each row is inflated fresh, so no listener is left over from a recycled view.
		View row = layoutInflater.inflate(R.layout.shuping_item, null);
		// Elements must be Review objects as parseReviews builds them. getReplyCount fills the
		// reply label.
		Review review = (Review) comments.get(position);
		((TextView) row.findViewById(R.id.sp_name)).setText(review.getUserName());
		((TextView) row.findViewById(R.id.sp_time)).setText(review.getTime());
		((TextView) row.findViewById(R.id.sp_content)).setText(review.getContent());
		((TextView) row.findViewById(R.id.sp_replies)).setText("回复(" + review.getReplyCount() + ")");
		row.findViewById(R.id.sp_item).setOnClickListener(new CommentClickListener(activity, review));
		return row;
	}
}
