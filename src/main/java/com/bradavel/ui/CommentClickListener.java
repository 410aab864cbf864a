/*
 * Opens the reply screen for one review, passing its id, author name and text as the intent extras
 * "rid", "name" and "content".
 */
package com.bradavel.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bradavel.activitys.Novel_shuping_huifu;
import com.bradavel.model.Review;

/**
 * 点击评论，跳转到【回复】页
 */
final class CommentClickListener implements View.OnClickListener {
	final Activity activity;
	final Review review;

	CommentClickListener(Activity activity, Review review) {
		this.activity = activity;
		this.review = review;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, Novel_shuping_huifu.class);
		// The reply screen reads these extras by key, so a key renamed here must also be renamed
		// where it is read.
		intent.putExtra("rid", review.getId());
		intent.putExtra("name", review.getUserName());
		intent.putExtra("content", review.getContent());
		activity.startActivity(intent);
	}
}
