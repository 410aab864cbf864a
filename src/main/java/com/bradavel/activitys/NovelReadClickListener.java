/*
 * Opens the reader for the book on the detail screen. It opens BookDao, looks up the record for
 * the shared article id and closes the dao, then fills the intent either from that record or from
 * the first chapter and the detail's vip flag. Title, cover, article id, log tag and the fcd vip
 * flag are added in both cases.
 */
package com.bradavel.activitys;

import android.content.Intent;
import android.view.View;

import com.bradavel.db.BookDao;
import com.bradavel.model.BookRecord;

/**
 * 点击后跳转到【阅读页】，有阅读记录时从记录处继续
 */
final class NovelReadClickListener implements android.view.View.OnClickListener {

    NovelReadClickListener(Novel_sbxxy novel_sbxxy) {
        activity = novel_sbxxy;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(activity, Readbook.class);
        BookDao dao = new BookDao(activity);
        dao.open();
        BookRecord record = dao.find(Novel_sbxxy.articleId, 1);
        // The dao is closed before the record is read, so only the values already held in the
        // returned record are used.
        dao.close();
        if (record != null) {
            intent.putExtra("textid", record.getChapterId());
            intent.putExtra("isVip", record.isVip());
            intent.putExtra("beg", record.getBegin());
        } else {
            intent.putExtra("textid", activity.firstChapterId);
            // No beg extra is put on this path, so a first read passes no start offset.
            intent.putExtra("isVip", activity.detailLoader.detail.getVipFlag());
        }
        intent.putExtra("Tag", activity.logTag);
        // These extras need detailLoader.detail to be loaded before the click.
        intent.putExtra("imgUrl", activity.detailLoader.detail.getImgUrl());
        intent.putExtra("aid", Novel_sbxxy.articleId);
        intent.putExtra("title", activity.detailLoader.detail.getTitle());
        intent.putExtra("fcdVip", activity.detailLoader.detail.isFcdVip());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    final Novel_sbxxy activity;
}
