/*
 * Handles a tap on load more: it swaps the load-more view for loadingView and starts a loader for
 * the next page of replies.
 */
package com.bradavel.activitys;

import android.view.View;
import android.widget.LinearLayout;

import com.bradavel.sync.ReviewReplyThread;

final class HuifuReloadClickListener implements View.OnClickListener {
    final Novel_shuping_huifu activity;

    HuifuReloadClickListener(Novel_shuping_huifu activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.moreContainer.removeAllViews();
        activity.moreContainer.addView(Novel_shuping_huifu.loadingView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        // The page is raised before the thread is built, so after page 1 the request asks for page
        // 2. A new thread is made on each tap because a Thread starts only once.
        activity.page++;
        activity.reviewLoader = new ReviewReplyThread(activity,
                activity.handler, Novel_sbxxy.articleId, activity.pageSize, activity.page);
        activity.reviewLoader.start();
    }
}
