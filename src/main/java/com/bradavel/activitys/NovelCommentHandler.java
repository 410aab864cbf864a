/*
 * Shows pages of reviews in the book detail screen's comment list. Each message rebuilds the
 * adapter over the shared comments list and decides whether the footer keeps a more button,
 * treating a page with fewer than 5 reviews as the last one.
 */
package com.bradavel.activitys;

import android.os.Handler;
import android.os.Message;

import com.bradavel.ui.CommentAdapter;

final class NovelCommentHandler extends Handler {
    NovelCommentHandler(Novel_sbxxy novel_sbxxy) {
        activity = novel_sbxxy;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // What 1 is the first page: it replaces the comment list, and one of fewer than 5
                // comments leaves out the more button. What 2 appends the next page to it.
                activity.commentCountView.setText("评论 ( " + activity.commentLoader.reviews.getTotalCount() + "条" + " ) ");
                activity.comments = activity.commentLoader.reviews.getItems();
                // On the first page the footer is only cleared; a full first page leaves whatever
                // footer was already there.
                if (activity.comments.size() < 5) {
                    activity.footerLayout.removeAllViews();
                }
                activity.dataAdapter = new CommentAdapter(activity, activity.comments);
                activity.commentList.setAdapter(activity.dataAdapter);
                return;

            case 2:
                // The new page is appended to the list the old adapter holds, and a fresh adapter
                // is then set over it anyway.
                activity.comments.addAll(activity.commentLoader.reviews.getItems());
                // A page of 5 or more reviews puts the more button back in place of the loading
                // view that NovelMoreCommentsClickListener put in the footer; a shorter page
                // leaves the footer empty.
                if (activity.commentLoader.reviews.getItems().size() < 5) {
                    activity.footerLayout.removeAllViews();
                } else {
                    activity.footerLayout.removeAllViews();
                    activity.footerLayout.addView(activity.moreCommentsButton);
                }
                activity.dataAdapter = new CommentAdapter(activity, activity.comments);
                activity.commentList.setAdapter(activity.dataAdapter);
                return;
        }
    }

    final Novel_sbxxy activity;
}
