/*
 * Runs after the subscribed chapters thread finishes. On message 1 it dismisses a loading dialog
 * that is still showing, adds the subscribed chapters to the shared set the list adapter was
 * given, and refreshes the adapter so those marks appear.
 */
package com.bradavel.activitys;

import android.os.Handler;
import android.os.Message;

final class MuluRefreshHandler extends Handler {

    MuluRefreshHandler(Novel_sbxxy_mulu novel_sbxxy_mulu) {
        super();
        activity = novel_sbxxy_mulu;
    }


    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                // subscribeThread must already be set when this message arrives; a null chapter
                // list adds nothing.
                if (activity.subscribeThread.chapters.getChapters() != null) {
                    activity.subscribedIds.addAll(activity.subscribeThread.chapters.getChapters());
                }
                if (activity.chapterAdapter != null) {
                    activity.chapterAdapter.notifyDataSetChanged();
                }
                break;

        }
    }

    final Novel_sbxxy_mulu activity;
}
