package com.bradavel.activitys;

import android.view.View;

/**
 * Steps back in the chapter, then shows or hides the bookmark mark according to the bookmark key.
 */
final class ReadbookJumpPrevClickListener implements View.OnClickListener {
    final Readbook activity;

    ReadbookJumpPrevClickListener(Readbook activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Runs before the bookmark check, so startOffset is already the new page's start.
        activity.reader.seekBackward();
        // The mark is shown and faded in only when it is currently GONE; in every other case it
        // ends up hidden.
        if (activity.currentChapter != null && activity.bookmarkMap
                .containsKey(String.valueOf(activity.currentChapter.getId()) + activity.reader.startOffset)
                && activity.markIcon.getVisibility() == View.GONE) {
            activity.markIcon.setVisibility(View.VISIBLE);
            activity.markIcon.startAnimation(activity.fadeAnimation);
        } else {
            activity.markIcon.setVisibility(View.GONE);
        }
        // Redraws both bitmaps after the move.
        activity.saveAndRefresh();
    }
}
