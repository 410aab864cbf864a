package com.bradavel.activitys;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.bradavel.model.BookInfo;

/**
 * Fills the detail screen once BookThread has loaded the book (what 1, also sent when loading
 * failed and detail is null).
 */
final class NovelDetailHandler extends Handler {

	NovelDetailHandler(Novel_sbxxy novel_sbxxy) {
		activity = novel_sbxxy;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			// The dialog closes on success and on failure alike.
			activity.loadingDialog.dismiss();
			BookInfo detail = activity.detailLoader.detail;
			// On failure contentScroll is not made visible and firstChapterId and lastChapterId
			// keep their old values.
			if (detail == null) {
				Toast.makeText(activity, "加载数据失败，请检查网络", Toast.LENGTH_SHORT).show();
				return;
			}
			activity.titleView.setText(detail.getTitle());
			activity.authorView.setText("作者：" + detail.getAuthor());
			activity.bosView.setText("状态：" + detail.getStatusText());
			activity.chapterCountView.setText("章节：" + detail.getChapterCount());
			activity.typeView.setText("类别：" + detail.getCategory());
			activity.wordCountView.setText("字数：" + detail.getWordCount());
			activity.recommendView.setText("推荐：" + detail.getRecommend());
			activity.tagView.setText("标签：" + detail.getTags());
			activity.zxzjView.setText(detail.getLastChapterTitle());
			activity.updateDateView.setText("更新：" + detail.getUpdateTime());
			activity.introView.setText(detail.getIntro());
			// The free-read button opens the first chapter, the latest-chapter row the last one.
			activity.firstChapterId = detail.getFirstChapterId();
			activity.lastChapterId = detail.getLastChapterId();
			// The content becomes visible only after every field and both chapter ids are set.
			activity.contentScroll.setVisibility(View.VISIBLE);
			return;
		}
	}

	final Novel_sbxxy activity;
}
