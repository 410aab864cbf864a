package com.bradavel.activitys;

import android.view.View;

/**
 * Redraws the current page, then shows or hides the toolbar according to the cached-chapter key.
 */
final class ReadbookRefreshClickListener implements View.OnClickListener {
    final Readbook activity;

    ReadbookRefreshClickListener(Readbook activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.reader.refreshPage();
        // The toolbar is shown and faded in only when it is currently GONE; in every other case it
        // ends up hidden.
        if (activity.currentChapter != null && activity.cachedChapters
                .containsKey(new StringBuilder(String.valueOf(activity.currentChapter.getId())).append(activity.reader.pageIndex).toString())
                && activity.toolbarLayout.getVisibility() == 8) {
            activity.toolbarLayout.setVisibility(0);
            activity.toolbarLayout.startAnimation(activity.fadeAnimation);
        } else {
            activity.toolbarLayout.setVisibility(8);
        }
        activity.saveAndRefresh();
    }
}
