/*
 * Fills the chapter list screen as data arrives. The detail message stores the loaded book detail,
 * caches it and binds it, starts a subscribed chapters fetch for logged-in users, builds the list
 * scrolled near the current chapter, and starts fetching more chapters. Each later batch message
 * appends chapters and starts the next fetch, so the list grows batch by batch until a fetch
 * brings back nothing. The activity's detail, chapters, adapter and position fields are shared
 * state that this handler writes and MuluFetchThread reads.
 */
package com.bradavel.activitys;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.bradavel.R;
import com.bradavel.model.ChapterInfo;
import com.bradavel.sync.SubscribedChaptersThread;
import com.bradavel.ui.ChapterListAdapter;
import com.bradavel.util.AppGlobals;

import java.util.ArrayList;

final class MuluLoadHandler extends Handler {
    MuluLoadHandler(Novel_sbxxy_mulu novel_sbxxy_mulu) {
        super();
        activity = novel_sbxxy_mulu;
    }


    public final void handleMessage(Message message) {
        // What 1 is the loaded detail, what 331 a further batch of chapters for the list. A null detail is ignored.
        switch (message.what) {
            case 1:
                if (activity.detailLoader.detail != null) {
                    activity.detail = activity.detailLoader.detail;
                    AppGlobals.detailCache.put(activity.articleId, activity.detailLoader.detail);
                    activity.bindDetail();
                    // For logged-in users the subscribed chapters are fetched too, and marked in the
                    // list once they arrive. The list is built straight away here.
                    if (activity.userInfo != null && activity.userInfo.getUserId() != null) {
                        // The subscribed chapters thread replies to activity.handler, not to this
                        // handler, so marking those chapters happens in that handler.
                        activity.subscribeThread = new SubscribedChaptersThread(activity, activity.handler, activity.articleId, activity.userInfo.getUserId(), activity.userInfo.getToken());
                        activity.subscribeThread.start();
                    }
                        // The bars are looked up and shown only while a dialog that is still
                        // showing is being dismissed.
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                            activity.topLayout = (LinearLayout) activity.findViewById(R.id.linearLayout1);
                            activity.bottomLayout = (LinearLayout) activity.findViewById(R.id.linearLayout2);
                            activity.topLayout.setVisibility(View.VISIBLE);
                            activity.bottomLayout.setVisibility(View.VISIBLE);
                        }
                        // currentId must not be null here, since the search below calls equals on
                        // it.
                        activity.chapters = activity.detail.getChapters();
                        // index of the current chapter, 0 when not found
                        int j = 0;
                        // This is a linear search for currentId. For example, a current chapter at
                        // index 10 gives j = 10, and an id that is not in the list gives j = 0.
                        do {
                            if (j >= activity.chapters.size()) {
                                j = 0;
                                break;
                            }
                            if (activity.currentId.equals(((ChapterInfo) activity.chapters.get(j)).getId())) {
                                break;
                            }
                            j++;
                        } while (true);
                        // The adapter gets the same subscribedIds set that MuluRefreshHandler
                        // fills later, so a later notifyDataSetChanged is enough to show the
                        // marks.
                        activity.chapterAdapter = new ChapterListAdapter(activity, activity.chapters, activity.currentId, activity.subscribedIds);
                        activity.chapterList.setAdapter(activity.chapterAdapter);
                        // The first test is already covered by the second. A saved position above
                        // 8 wins: position 20 selects row 16. Otherwise the current chapter sits 4
                        // rows down: j = 10 selects row 6, and any j up to 4 selects the top.
                        if (activity.currentPosition == 0 || activity.currentPosition <= 8) {
                            if (j <= 4) {
                                activity.chapterList.setSelection(0);
                            } else {
                                activity.chapterList.setSelection(j - 4);
                            }
                        } else {
                            activity.chapterList.setSelection(activity.currentPosition - 4);
                        }
                        // The first batch fetch starts only after the adapter exists, because
                        // every batch reply appends to chapters and refreshes that adapter.
                        Novel_sbxxy_mulu.startMuluFetch(activity, activity.articleId);
                }
                break;

            case 331:
                // MuluFetchThread replies only when a batch has chapters, so starting the next
                // fetch after each append ends the chain on an empty or failed fetch.
                activity.chapters.addAll((ArrayList) message.obj);
                if (activity.chapterAdapter != null) {
                    activity.chapterAdapter.notifyDataSetChanged();
                }
                Novel_sbxxy_mulu.startMuluFetch(activity, activity.articleId);
                break;
        }
    }

    final Novel_sbxxy_mulu activity;
}
