/*
 * On drawer open, sets up or refreshes the browser view and shows the shadow at full alpha. It
 * then re-enables tabs and broadcasts the opened status on the activity's shared intent.
 */
package com.bradavel.filebrowser;

import android.widget.SlidingDrawer;

import com.bradavel.book.AppConstants;
import com.bradavel.main.activitys.MainActivity;

public final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {

    MainActivity activity;

    public DrawerOpenListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
	public final void onDrawerOpened() {

		activity.fileBrowser.initView();
		
		activity.shadowDrawable.setAlpha(255);
		activity.shadowImage.setBackgroundDrawable(activity.shadowDrawable);
		activity.setTabsClickable(true);

        activity.broadcastIntent.putExtra(AppConstants.slidingStatusKey, AppConstants.openedFlag);

        activity.sendBroadcast(activity.broadcastIntent);
	}

}
