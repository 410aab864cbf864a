package com.bradavel.activitys;

import java.util.ArrayList;

import com.xs.cn.http.BookInfoFetcher;
import com.bradavel.model.BookInfo;
import com.bradavel.model.ChapterInfo;

final class MuluFetchThread extends Thread {

	MuluFetchThread(Novel_sbxxy_mulu novel_sbxxy_mulu) {
        super();
        activity = novel_sbxxy_mulu;
    }


    /**
     * Asks for the chapters after the last known one. An empty chapter list would throw here.
     */
    public final void run() {
        ArrayList chapters = activity.detail.getChapters();
        ChapterInfo lastChapter = (ChapterInfo) chapters.get(chapters.size() - 1);
        BookInfo nextBatch = BookInfoFetcher.fetchBookInfo(activity.articleId, lastChapter.getId());
        if (nextBatch != null && nextBatch.getChapters() != null && nextBatch.getChapters().size() != 0) {
            // Each batch that is not empty is appended on the UI thread, which starts another
            // fetch; an empty or failed reply ends the chain.
            activity.loadHandler.obtainMessage(331, nextBatch.getChapters()).sendToTarget();
        }
    }

    final Novel_sbxxy_mulu activity;
}
