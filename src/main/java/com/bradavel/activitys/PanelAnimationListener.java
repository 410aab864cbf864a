package com.bradavel.activitys;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the bookmark mark while the bars animate in and restores it when they finish.
 */
final class PanelAnimationListener implements Animation.AnimationListener {
	final ShowPanelsClickListener owner;

	PanelAnimationListener(ShowPanelsClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// toolbarHidePending marks that the button was hidden only for this animation.
		if (this.owner.book.toolbarHidePending == 1) {
			this.owner.book.markIcon.setVisibility(View.VISIBLE);
			this.owner.book.toolbarHidePending = 0;
		}
		// toolbarFadePending shows the button again after every animation, whatever was hidden before.
		if (this.owner.book.toolbarFadePending == 1) {
			this.owner.book.markIcon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (this.owner.book.markIcon.getVisibility() == View.VISIBLE) {
			this.owner.book.markIcon.setVisibility(View.GONE);
			this.owner.book.toolbarHidePending = 1;
		}
	}
}
