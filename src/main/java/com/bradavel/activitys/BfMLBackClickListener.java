/*
 * Back button of BfMLActivity; finishing it runs onDestroy, which sets cancelled so a running
 * chapter scan stops.
 */
package com.bradavel.activitys;

import android.view.View;

final class BfMLBackClickListener implements View.OnClickListener {

	final BfMLActivity activity;
	BfMLBackClickListener(BfMLActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
