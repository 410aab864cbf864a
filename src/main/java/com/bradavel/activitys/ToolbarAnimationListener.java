package com.bradavel.activitys;

import android.view.View;
import android.view.animation.Animation;

/**
 * Toolbar listener: hides the bookmark mark while the animation runs and shows it again once it ends.
 */
final class ToolbarAnimationListener implements Animation.AnimationListener {
    final Readbook activity;

    ToolbarAnimationListener(Readbook activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The hide flag wins over the fade flag: one ending clears the hide and shows the button,
        // with no fade-in.
        if (activity.toolbarHidePending == 1) {
            activity.markIcon.setVisibility(View.VISIBLE);
            activity.toolbarHidePending = 0;
        } else if (activity.toolbarFadePending == 1) {
            activity.markIcon.setVisibility(View.VISIBLE);
            activity.markIcon.startAnimation(activity.fadeAnimation);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Only a button that was visible is hidden and flagged, so a button that was hidden
        // stays hidden afterwards.
        if (activity.markIcon.getVisibility() == View.VISIBLE) {
            activity.markIcon.setVisibility(View.GONE);
            activity.toolbarHidePending = 1;
        }
    }
}
