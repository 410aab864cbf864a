/*
 * Saves the reader's place in the chapter list into the shared progress and position maps, keyed
 * by article id, and then closes the list screen.
 */
package com.bradavel.activitys;

import android.view.View;

import com.bradavel.util.AppGlobals;

final class MuluExitListener implements android.view.View.OnClickListener {

	MuluExitListener(Novel_sbxxy_mulu novel_sbxxy_mulu) {
        super();
        activity = novel_sbxxy_mulu;
    }


    public final void onClick(View view) {
        // An empty current id or a position of 0 is not stored, so a value saved earlier for the
        // article stays in place.
        if (!"".equals(activity.currentId)) {
            AppGlobals.progressMap.put(activity.articleId, activity.currentId);
        }
        if (activity.currentPosition != 0) {
            AppGlobals.positionMap.put(activity.articleId, Integer.valueOf(activity.currentPosition));
        }
        activity.finish();
    }
	
	final Novel_sbxxy_mulu activity;
}
