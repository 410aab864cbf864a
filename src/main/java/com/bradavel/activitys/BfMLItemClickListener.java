package com.bradavel.activitys;

import android.view.View;
import android.widget.AdapterView;

import com.bradavel.model.ChapterInfo;

/**
 * A tapped chapter goes back to the reader, which opens it at its start.
 */
final class BfMLItemClickListener implements AdapterView.OnItemClickListener {

	final BfMLActivity activity;
	BfMLItemClickListener(BfMLActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ChapterInfo chapter = (ChapterInfo) this.activity.chapters.get(position);
		// This replaces any earlier event 2, so the reader gets event 1 with this chapter, opened
		// at offset 0.
		this.activity.returnResult(1, chapter.getId());
		this.activity.finish();
	}
}
