/*
 * Fills the review screen when its loader reports code 1: it sets three count labels, then builds
 * a fresh CommentAdapter over the loaded items. Other codes are ignored.
 */
package com.bradavel.activitys;

import android.os.Handler;
import android.os.Message;

import com.bradavel.ui.CommentAdapter;

final class ShupingHandler extends Handler {
    final Novel_sbxxy_shuping activity;
    private CommentAdapter adapter;

    ShupingHandler(Novel_sbxxy_shuping activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The counts are numbers, so String.valueOf is needed; setText with an int would
                // treat it as a resource id.
                activity.firstView.setText(String.valueOf(activity.commentLoader.reviews.getFirstCount()));
                activity.secondView.setText(String.valueOf(activity.commentLoader.reviews.getSecondCount()));
                activity.thirdView.setText(String.valueOf(activity.commentLoader.reviews.getThirdCount()));
                adapter = new CommentAdapter(activity, activity.commentLoader.reviews.getItems());
                activity.commentList.setAdapter(adapter);
                break;
        }
    }
}
