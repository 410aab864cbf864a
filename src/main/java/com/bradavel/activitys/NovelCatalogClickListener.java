/*
 * Opens the chapter list screen from the catalog button. It reuses the detail screen's own intent,
 * so that intent's extras travel along, and adds the cover image url from the loaded detail.
 */
package com.bradavel.activitys;

import android.content.Intent;
import android.view.View;

/**
 * 【目录】点击事件
 * 点击目录，跳转到【目录】页
 */
final class NovelCatalogClickListener implements android.view.View.OnClickListener {

    NovelCatalogClickListener(Novel_sbxxy novel_sbxxy) {
        super();
        activity = novel_sbxxy;
    }


    public final void onClick(View view) {
        activity.intent.setClass(activity, Novel_sbxxy_mulu.class);
        // The detail must have loaded before the button is used.
        activity.intent.putExtra("imgUrl", activity.detailLoader.detail.getImgUrl());
        activity.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(activity.intent);
    }

    final Novel_sbxxy activity;
}
