/*
 * Opens BookMarkActivity for the book shown in this table of contents, passing its article id
 * under the extra key "aid".
 */
package com.bradavel.activitys;

import android.content.Intent;
import android.view.View;

final class MuluBookmarkClickListener implements View.OnClickListener {
    final Novel_sbxxy_mulu activity;

    MuluBookmarkClickListener(Novel_sbxxy_mulu activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, BookMarkActivity.class);
        intent.putExtra("aid", activity.articleId);
        activity.startActivity(intent);
    }
}
