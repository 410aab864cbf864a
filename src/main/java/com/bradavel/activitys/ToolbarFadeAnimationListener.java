package com.bradavel.activitys;

import android.view.View;
import android.view.animation.Animation;

/**
 * Fade listener: a bookmark mark hidden at the start comes back and fades in again at the end.
 */
final class ToolbarFadeAnimationListener implements Animation.AnimationListener {
    final Readbook activity;

    ToolbarFadeAnimationListener(Readbook activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (activity.toolbarFadePending == 1) {
            activity.markIcon.setVisibility(View.VISIBLE);
            activity.markIcon.startAnimation(activity.fadeAnimation);
            // Clearing the flag after restarting stops the next end callback from looping forever,
            // as onAnimationStart only sets it again while the button is visible.
            activity.toolbarFadePending = 0;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        if (activity.markIcon.getVisibility() == View.VISIBLE) {
            activity.markIcon.setVisibility(View.GONE);
            activity.toolbarFadePending = 1;
        }
    }
}
