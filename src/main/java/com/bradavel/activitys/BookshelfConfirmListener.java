package com.bradavel.activitys;

import android.content.DialogInterface;

import com.bradavel.book.TextUtils;
import com.bradavel.sync.BookshelfSyncThread;
import com.bradavel.util.ActivityStack;
import com.bradavel.util.AppGlobals;

final class BookshelfConfirmListener implements android.content.DialogInterface.OnClickListener {

    BookshelfConfirmListener(BookshelfActivity bookshelfActivity) {
        super();
        activity = bookshelfActivity;
    }


    /**
     * Sync runs only with a user id and at least one checked or unchecked entry. The globals are
     * reset and every screen is cleared even when nothing is synced.
     */
    public final void onClick(DialogInterface dialoginterface, int i) {
        if (AppGlobals.bookMeta != null && AppGlobals.bookMeta.getUserId() != null && (AppGlobals.checkedSet.size() > 0 || AppGlobals.uncheckedSet.size() > 0)) {
            (new BookshelfSyncThread(AppGlobals.bookMeta.getUserId(), AppGlobals.bookMeta.getToken(), TextUtils.joinWithComma(AppGlobals.checkedSet), TextUtils.joinWithComma(AppGlobals.uncheckedSet))).start();
            // The sets were already turned into strings when the thread was built, so clearing
            // them here does not change what gets sent, and the next exit sends only new changes.
            AppGlobals.clearSelection();
        }
        AppGlobals.resetAll();
        ActivityStack.clearAll();
    }

    final BookshelfActivity activity;
}
