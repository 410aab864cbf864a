/*
 * Toggles tab clickability with drawer drags: tabs become unclickable when a drag ends and
 * clickable when one starts.
 */
package com.bradavel.filebrowser;

import android.widget.SlidingDrawer;

import com.bradavel.main.activitys.MainActivity;

public final class DrawerScrollListener implements SlidingDrawer.OnDrawerScrollListener {

    MainActivity activity;

    public DrawerScrollListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onScrollEnded() {

        activity.setTabsClickable(false);
	}

	@Override
	public final void onScrollStarted() {

        activity.setTabsClickable(true);
	}

}
