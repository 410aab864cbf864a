package com.bradavel.activitys;

import android.view.View;

/**
 * Steps back in the chapter, then shows or hides the bookmark mark according to the bookmark key.
 */
final class ReadbookRefreshClickListener implements View.OnClickListener {
    final Readbook activity;

    ReadbookRefreshClickListener(Readbook activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.reader.seekBackward();
        // The mark is shown and faded in only when it is currently GONE; in every other case it
        // ends up hidden.
        if (activity.currentChapter != null && activity.cachedChapters
                .containsKey(String.valueOf(activity.currentChapter.getId()) + activity.reader.startOffset)
                && activity.jumpButton.getVisibility() == View.GONE) {
            activity.jumpButton.setVisibility(View.VISIBLE);
            activity.jumpButton.startAnimation(activity.fadeAnimation);
        } else {
            activity.jumpButton.setVisibility(View.GONE);
        }
        activity.saveAndRefresh();
    }
}
