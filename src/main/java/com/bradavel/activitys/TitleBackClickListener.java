/*
 * Closes the reply screen when the tapped view is title_btn_left1; taps from any other view that
 * carries this listener do nothing.
 */
package com.bradavel.activitys;

import android.view.View;

import com.bradavel.R;

final class TitleBackClickListener implements View.OnClickListener {
    final Novel_shuping_huifu activity;

    TitleBackClickListener(Novel_shuping_huifu activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.title_btn_left1) {
            activity.finish();
        }
    }
}
