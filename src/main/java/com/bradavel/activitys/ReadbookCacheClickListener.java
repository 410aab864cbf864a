/*
 * Opens the reader's cache dialog on tap, the same dialog ReadbookHandler shows for code 20.
 */
package com.bradavel.activitys;

import android.view.View;

final class ReadbookCacheClickListener implements View.OnClickListener {
    final Readbook activity;

    ReadbookCacheClickListener(Readbook activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Readbook.showCacheDialog(activity);
    }
}
