/*
 * Chapter rows of Novel_sbxxy_mulu: a tap records the chapter on the activity and opens Readbook
 * with the book, chapter and VIP extras.
 */
package com.bradavel.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bradavel.model.ChapterInfo;

/**
 * 点击章节，跳转到【阅读页】该章节
 */
final class MuluChapterClickListener implements AdapterView.OnItemClickListener {

	MuluChapterClickListener(Novel_sbxxy_mulu novel_sbxxy_mulu) {
		activity = novel_sbxxy_mulu;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		ChapterInfo info = (ChapterInfo) activity.chapters.get(position);
		// Kept as the catalogue's current chapter and list position.
		activity.currentId = info.getId();
		activity.currentPosition = position;
		Intent intent = new Intent(activity, Readbook.class);
		intent.putExtra("Tag", "Novel_sbxxy_mulu");
		intent.putExtra("textid", info.getId());
		intent.putExtra("isVip", info.getChargeType());
		intent.putExtra("aid", activity.articleId);
		intent.putExtra("imgUrl", activity.imgUrl);
		// activity.detail must already be loaded before any tap, because its title and fcdVip are
		// read here.
		intent.putExtra("title", activity.detail.getTitle());
		intent.putExtra("fcdVip", activity.detail.isFcdVip());
		// CLEAR_TOP reuses an open Readbook.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	final Novel_sbxxy_mulu activity;
}
