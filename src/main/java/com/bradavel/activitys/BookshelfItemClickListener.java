package com.bradavel.activitys;

import android.os.Message;
import android.view.View;

final class BookshelfItemClickListener implements android.view.View.OnClickListener {
    BookshelfItemClickListener(BookshelfActivity bookshelfactivity, Integer integer) {
        super();
        activity = bookshelfactivity;
        value = integer;
    }


    /**
     * Forwards the stored value as arg1 with what 12, so the bookshelf handler does the work on
     * its own thread.
     */
    public final void onClick(View view) {
        Message message;
        (message = new Message()).arg1 = value.intValue();
        message.what = 12;
        activity.handler.sendMessage(message);
    }

    final BookshelfActivity activity;
    private final Integer value;
}
