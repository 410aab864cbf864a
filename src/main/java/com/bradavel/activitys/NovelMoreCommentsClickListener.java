/*
 * Requests the next page of reviews. It swaps the footer's more button for a loading view, raises
 * the shared page counter and starts a review thread whose reply goes to the comment handler,
 * which appends the page and restores the footer.
 */
package com.bradavel.activitys;

import android.view.View;
import android.widget.LinearLayout;

import com.bradavel.sync.ReviewListThread;

/**
 * 显示加载中并加载下一页评论
 *
 */
final class NovelMoreCommentsClickListener implements android.view.View.OnClickListener {
	
	NovelMoreCommentsClickListener(Novel_sbxxy novel_sbxxy) {
        super();
        activity = novel_sbxxy;
    }

    public final void onClick(View view) {
    	activity.footerLayout.removeAllViews();
    	activity.footerLayout.addView(activity.loadingLayout, 
				new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT));
    	// The counter is raised before the thread starts, so a counter of 1 becomes 2 and page 2
    	// is requested.
    	activity.page ++;
    	activity.commentLoader = new ReviewListThread(activity, activity.commentHandler, Novel_sbxxy.articleId, activity.page);
    	activity.commentLoader.start();
    }
    
    final Novel_sbxxy activity;

}
