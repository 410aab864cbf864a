package com.bradavel.activitys;

import android.os.Message;
import android.view.View;

/**
 * Holds the shelf position given when the popup was built. The click sends that position as stored
 * and does not look it up again.
 */
final class PopDeleteListener implements android.view.View.OnClickListener {
    PopDeleteListener(BookshelfActivity activity, Integer index) {
        super();
        this.activity = activity;
        this.index = index;
    }


    /**
     * Forwards the stored index as arg1 with what 12, so the bookshelf handler does the work on
     * its own thread.
     */
    public final void onClick(View view) {
        Message message = new Message();
        message.arg1 = index.intValue();
        message.what = 12;
        activity.handler.sendMessage(message);
    }

    final BookshelfActivity activity;
    private final Integer index;
}
