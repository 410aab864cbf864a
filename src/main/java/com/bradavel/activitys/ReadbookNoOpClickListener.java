/*
 * Click listener that does nothing; onClick never reads the activity reference it stores.
 */
package com.bradavel.activitys;

import android.view.View;

final class ReadbookNoOpClickListener implements View.OnClickListener {
    final Readbook activity;

    ReadbookNoOpClickListener(Readbook activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    }
}
