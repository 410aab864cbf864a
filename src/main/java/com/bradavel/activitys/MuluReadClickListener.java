/*
 * Records reading progress for the book in the global maps, then returns to Novel_sbxxy for that
 * article and closes this screen.
 */
package com.bradavel.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradavel.util.AppGlobals;

final class MuluReadClickListener implements View.OnClickListener {
    final Novel_sbxxy_mulu activity;

    MuluReadClickListener(Novel_sbxxy_mulu activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // An empty chapter id or a position of 0 leaves any earlier entry for this book in place.
        if (!"".equals(activity.currentId)) {
            AppGlobals.progressMap.put(activity.articleId,
                    activity.currentId);
        }
        if (activity.currentPosition != 0) {
            AppGlobals.positionMap.put(activity.articleId,
                    activity.currentPosition);
        }
        Intent intent = new Intent(activity, Novel_sbxxy.class);
        Bundle extras = new Bundle();
        extras.putString("Articleid", activity.articleId);
        intent.putExtra("newbook", extras);
        // CLEAR_TOP closes any activities above an existing Novel_sbxxy in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
