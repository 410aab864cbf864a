/*
 * Shows the replies to a review as the loader thread reports them: code 1 installs the first page
 * and code 2 appends a later one. Both close the loading dialog and rebuild moreContainer. Code 2
 * uses the replies list and replyAdapter that code 1 created, so code 1 must arrive first. Other
 * codes are ignored.
 */
package com.bradavel.activitys;

import android.os.Handler;
import android.os.Message;

import com.bradavel.ui.ReplyAdapter;

final class HuifuHandler extends Handler {
    final Novel_shuping_huifu activity;

    HuifuHandler(Novel_shuping_huifu activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                // The adapter built below wraps this same list object, which case 2 later grows in
                // place.
                activity.replies = activity.reviewLoader.replies.getItems();
                // A first page of 3 replies empties the container; a page of 4 or more puts
                // loadMoreView back.
                if (activity.reviewLoader.replies.getItems().size() < 4) {
                    activity.moreContainer.removeAllViews();
                } else {
                    activity.moreContainer.removeAllViews();
                    activity.moreContainer.addView(Novel_shuping_huifu.loadMoreView);
                }
                activity.replyAdapter = new ReplyAdapter(
                        activity, activity.replies, activity.nameData, activity.contentData);
                activity.replyListView.setAdapter(activity.replyAdapter);
                break;
            case 2:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                activity.replies.addAll(activity.reviewLoader.replies.getItems());
                // A later page needs 5 or more replies to keep the load-more view.
                if (activity.reviewLoader.replies.getItems().size() < 5) {
                    activity.moreContainer.removeAllViews();
                } else {
                    activity.moreContainer.removeAllViews();
                    activity.moreContainer.addView(Novel_shuping_huifu.loadMoreView);
                }
                activity.replyAdapter.notifyDataSetChanged();
                break;
        }
    }
}
