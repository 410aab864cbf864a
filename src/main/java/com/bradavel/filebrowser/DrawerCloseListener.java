/*
 * On drawer close, saves the directory and resets the browser's handle button and path history. It
 * then hides the shadow, re-enables tabs and broadcasts the closed status on the activity's shared
 * intent.
 */
package com.bradavel.filebrowser;

import android.widget.SlidingDrawer;

import com.bradavel.book.AppConstants;
import com.bradavel.main.activitys.MainActivity;

public final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {

    MainActivity activity;

    public DrawerCloseListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
	public final void onDrawerClosed() {

		activity.fileBrowser.resetToLocal();
		
		activity.shadowDrawable.setAlpha(0);
		activity.shadowImage.setBackgroundDrawable(activity.shadowDrawable);
		activity.setTabsClickable(true);

        activity.broadcastIntent.putExtra( AppConstants.slidingStatusKey, AppConstants.closedFlag );

        activity.sendBroadcast(activity.broadcastIntent);
	}

}
