/*
 * Opens the reader at the book's latest chapter. It fills the intent from the detail screen's
 * loaded detail with the shared article id, cover, vip flags and title.
 */
package com.bradavel.activitys;

import android.content.Intent;
import android.view.View;

/**
 * 点击后跳转到【阅读页】
 */
final class NovelReadLatestChapterListener implements android.view.View.OnClickListener {

    NovelReadLatestChapterListener(Novel_sbxxy novel_sbxxy) {
        super();
        activity = novel_sbxxy;
    }


    public final void onClick(View view) {
        Intent intent = new Intent(activity, Readbook.class);
        intent.putExtra("Tag", activity.logTag);
        // Always opens lastChapterId, the latest chapter, and passes no saved position, unlike the
        // resume path.
        intent.putExtra("textid", activity.lastChapterId);
        intent.putExtra("aid", Novel_sbxxy.articleId);
        // detailLoader.detail must be loaded before the click, because every one of these extras
        // reads it.
        intent.putExtra("imgUrl", activity.detailLoader.detail.getImgUrl());
        intent.putExtra("isVip", activity.detailLoader.detail.getVipFlag());
        intent.putExtra("title", activity.detailLoader.detail.getTitle());
        intent.putExtra("fcdVip", activity.detailLoader.detail.isFcdVip());
        // With CLEAR_TOP, a reader already in the task is brought forward and the screens above it
        // are closed, instead of another reader being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    final Novel_sbxxy activity;
}
