/*
 * Fetches the full chapter details of the current book off the UI thread and reports the outcome
 * to the activity's handler.
 */
package com.bradavel.activitys;

import com.bradavel.util.AppGlobals;
import com.bradavel.util.BookJsonParser;
import com.bradavel.util.PathConfig;
import com.bradavel.model.BookDetail;
import com.xs.cn.http.HttpJsonFetcher;

import org.json.JSONObject;

final class LoadBookTextThread extends Thread {
    final LoadAllChaptersClickListener listener;

    LoadBookTextThread(LoadAllChaptersClickListener clickListener) {
        this.listener = clickListener;
    }

    @Override
    public final void run() {
        BookDetail bookDetail = null;
        Readbook readbook = listener.activity;
        String articleId = listener.activity.articleId;
        // Without AppGlobals.bookMeta no request is made, so bookDetail stays null and the thread
        // reports failure.
        if (AppGlobals.bookMeta != null) {
            String uid = AppGlobals.bookMeta.getUserId();
            StringBuilder sb = new StringBuilder(String.valueOf(PathConfig.serverUrl));
            // The query carries the article id plus the user id and token taken from bookMeta.
            sb.append("/web/book.php?a=text_all&articleid=").append(articleId).append("&ct=android&data=json&uid=").append(uid).append("&token=").append(AppGlobals.bookMeta.getToken());
            JSONObject json = HttpJsonFetcher.fetchJson(sb.toString(), 0, false);
            if (json != null) {
                bookDetail = BookJsonParser.parseBookDetail(json);
            }
        }
        // bookDetail is written before the message is sent, so the receiver of 31 can read it. A
        // failed fetch or parse leaves it null and sends 32.
        readbook.bookDetail = bookDetail;
        if (listener.activity.bookDetail != null) {
            listener.activity.handler.sendEmptyMessage(31);
        } else {
            listener.activity.handler.sendEmptyMessage(32);
        }
    }
}
