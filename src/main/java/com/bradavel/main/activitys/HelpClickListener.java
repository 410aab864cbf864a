/*
 * Click handler that hides the owning activity's help image, dismissing the overlay it is attached
 * to.
 */
package com.bradavel.main.activitys;

import android.view.View;

final class HelpClickListener implements View.OnClickListener {
	final MainActivity activity;

	HelpClickListener( MainActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.helpImage.setVisibility( View.GONE );
	}
}
